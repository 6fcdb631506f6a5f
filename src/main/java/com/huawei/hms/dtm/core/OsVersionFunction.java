package com.huawei.hms.dtm.core;

import android.os.Build;

import java.util.List;

/**
 * Represents the osVersion macro.
 */
public class OsVersionFunction extends BaseFunction {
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
        // The Android release string, not the API level. Arguments are ignored.
        return new StringValue(Build.VERSION.RELEASE);
    }

    /**
     * The name of this function.
     *
     * @return the name of this function
     */
    @Override
    public String getName() {
        return "osVersion";
    }
}
