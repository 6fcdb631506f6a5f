/*
 * Implements __lastindexof for a string or a list in the first argument. It returns the last index
 * at or before an optional start position where the second argument occurs, or -1. Strings use
 * String.lastIndexOf with a start clamped to the string length. Lists are scanned backwards with
 * ValueUtils.valuesEqual from a start that resolveStartIndex computes.
 */
package com.huawei.hms.dtm.core;

import java.util.List;

/**
 * Represents the __lastindexof macro.
 */
public class LastIndexOfFunction extends BaseFunction {
    /**
     * With 5 elements the default is 4; a start of 2 gives 2, 10 gives 4, and -2 gives 4-2 = 2,
     * because a negative start counts back from the last index.
     */
    private int resolveStartIndex(List<Value<?>> args, int defaultIndex) {
        if (args.size() != 3 || args.get(2) == null) {
            return defaultIndex;
        }

        // The cast truncates toward zero, so 2.7 becomes 2 and -1.5 becomes -1.
        int startIndex = (int) ValueUtils.toDouble(args.get(2));
        if (startIndex < 0) {
            return defaultIndex - Math.abs(startIndex);
        }
        return Math.min(defaultIndex, startIndex);
    }

    private void validateArgs(List<Value<?>> args) {
        // Accepts one to three arguments, and the first must be a StringValue or a ListValue.
        if (args == null || args.size() == 0 || args.size() > 3
            || (!(args.get(0) instanceof StringValue) && !(args.get(0) instanceof ListValue))) {
            throw new FunctionException("__lastindexof#params error");
        }
    }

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
        validateArgs(args);

        if (args.get(0) instanceof StringValue) {
            // The string form requires a search argument; the list form does not, and falls back
            // to undefined.
            if (args.size() < 2 || args.get(1) == null) {
                throw new FunctionException("__lastindexof#params error");
            }
            String stringValueArgs = ((StringValue) args.get(0)).value();
            String searchStr = args.get(1).toString();
            double thirdArg = Double.POSITIVE_INFINITY;

            // A NaN start is ignored, and the search then runs from the end of the string.
            if (args.size() == 3 && args.get(2) != null && !Double.isNaN(args.get(2).toNumber().doubleValue())) {
                thirdArg = ValueUtils.toDouble(args.get(2));
            }
            // For "abcabc" searching "bc": a start of 10 is clamped to 6 and gives 4, a start of 3
            // gives 1, and a start of -5 is clamped to 0 and gives -1.
            thirdArg = thirdArg > stringValueArgs.length() ? stringValueArgs.length() : (thirdArg < 0) ? 0 : thirdArg;
            return new NumberValue(stringValueArgs.lastIndexOf(searchStr, (int) thirdArg));

        } else {
            List<Value<?>> listValueArgs = ((ListValue) args.get(0)).value();
            // When no search value is given, only elements equal to undefined match.
            Value<?> searchElement = (args.size() < 2) ? UndefinedValue.INSTANCE : args.get(1);
            int i = resolveStartIndex(args, listValueArgs.size() - 1);
            for (; i >= 0; i--) {
                Value<?> listElement = listValueArgs.get(i);
                // Null entries are skipped.
                if (listElement != null && ValueUtils.valuesEqual(listElement, searchElement)) {
                    break;
                }
            }
            // A negative start larger than the list size, such as -10 on 3 elements giving 2-10 =
            // -8, skips the loop; this normalizes that result to -1.
            if (i < 0) {
                i = -1;
            }
            return new NumberValue(i);
        }
    }

    /**
     * The name of this function.
     *
     * @return the name of this function
     */
    @Override
    public String getName() {
        return "__lastindexof";
    }
}
