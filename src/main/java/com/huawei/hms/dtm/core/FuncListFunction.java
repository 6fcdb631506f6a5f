package com.huawei.hms.dtm.core;

import java.util.List;

/**
 * Represents the __funclist macro.
 */
public class FuncListFunction extends BaseFunction {
    /**
     * Evaluate function.
     *
     * @param context the context
     * @param args arguments
     * @return listValue
     * @throws FunctionException if this function execute fail
     */
    @Override
    public Value<?> evaluate(FunctionContext context, List<Value<?>> args) throws FunctionException {
        if (args == null) {
            throw new FunctionException("__funclist#params error");
        }
        // Wraps the arguments as they are, without invoking them. An empty argument list gives an
        // empty list.
        return new ListValue(args);
    }

    /**
     * The name of this function.
     *
     * @return the name of this function
     */
    @Override
    public String getName() {
        return "__funclist";
    }
}
