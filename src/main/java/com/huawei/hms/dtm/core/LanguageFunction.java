package com.huawei.hms.dtm.core;

import java.util.List;
import java.util.Locale;

/**
 * Represents the language macro.
 */
public class LanguageFunction extends BaseFunction {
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
        // Reads the default locale on every call, so a locale change shows up on the next
        // evaluation. Arguments are ignored.
        return new StringValue(Locale.getDefault().getLanguage());
    }

    /**
     * The name of this function.
     *
     * @return the name of this function
     */
    @Override
    public String getName() {
        return "language";
    }
}
