package com.huawei.hms.dtm.core;

import java.util.List;

/**
 * Represents the __judgenot macro.
 */
public class JudgeNotFunction extends BaseFunction {
    /**
     * Evaluate function.
     *
     * @param context the context
     * @param args arguments
     * @return value
     * @throws FunctionException if this function execute fail
     */
    @Override
    public Value<?> evaluate(FunctionContext context, List<Value<?>> args) throws FunctionException {
        // Two or three arguments are needed: the condition, then one or two branches.
        if (null == args || args.size() < 2 || args.size() > 3) {
            throw new FunctionException("__judgenot#params error");
        }
        // A null condition counts as false, which makes judgeResult true.
        boolean judgeResult = !(args.get(0) != null && args.get(0).toBoolean());
        // With two arguments, a truthy condition returns the condition value itself; otherwise the
        // second argument is invoked.
        if (args.size() == 2) {
            if (!judgeResult) {
                return args.get(0);
            } else {
                return FunctionInvoker.invoke(context, args.get(1));
            }
        } else {
            // With three arguments, the second runs when the condition is falsy and the third when
            // it is truthy.
            if (judgeResult) {
                return FunctionInvoker.invoke(context, args.get(1));
            } else {
                return FunctionInvoker.invoke(context, args.get(2));
            }
        }
    }

    /**
     * The name of this function.
     *
     * @return the name of this function
     */
    @Override
    public String getName() {
        return "__judgenot";
    }
}
