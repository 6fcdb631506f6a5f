package com.huawei.hms.dtm.core;

import java.util.List;
import java.util.Locale;

/**
 * Represents the locale macro.
 */
public class LocaleFunction extends BaseFunction {
    /**
     * Evaluate function.
     *
     * @param context the context
     * @param args arguments
     * @return the value
     * @throws FunctionException if this function execute fail
     */
    @Override
    public Value<?> evaluate(FunctionContext context, List<Value<?>> args) throws FunctionException {
        // Returns the default locale's country, not its language, and is empty when the locale has
        // no country. Arguments are ignored.
        return new StringValue(Locale.getDefault().getCountry());
    }

    /**
     * The name of this function.
     *
     * @return the name of this function
     */
    @Override
    public String getName() {
        return "locale";
    }
}
