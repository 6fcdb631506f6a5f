package com.huawei.hms.dtm.core;

import android.content.Context;

import java.util.List;

/**
 * Represents the gaidTrackLimit macro.
 */
public class GaidTrackLimitFunction extends BaseFunction {
    /**
     * Evaluate function.
     *
     * @param context the context
     * @param args arguments
     * @return limitAdTracking
     * @throws FunctionException if this function execute fail
     */
    @Override
    public Value<?> evaluate(FunctionContext context, List<Value<?>> args) throws FunctionException {
        if (context == null) {
            throw new FunctionException("gaidTrackLimit#params error");
        }
        Context appContext = context.getContext();
        if (appContext == null) {
            throw new FunctionException("gaidTrackLimit#appContext null");
        }
        // The second argument is 10L * 1000L = 10000, the time limit passed to AdTrackingHelper
        // for the lookup.
        AdTrackingHelper.AdTrackingResult result = AdTrackingHelper.getAdTrackingResult(appContext, 10L * 1000L);
        // A null result is treated as tracking not limited, so the macro yields false instead of
        // failing.
        return ValueFactory.fromBoolean(result == null ? false : result.isLimitAdTrackingEnabled());
    }

    /**
     * The name of this function.
     *
     * @return the name of this function
     */
    @Override
    public String getName() {
        return "gaidTrackLimit";
    }
}
