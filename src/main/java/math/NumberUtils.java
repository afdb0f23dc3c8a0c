/*
 * Public final facade whose static methods each pass their arguments unchanged to the same-named
 * static method of NumberOps and return its result, adding no checks of their own, so clamping
 * bounds and range ends are decided there.
 */
package math;

import compare.Comparison;

/**
 * Static entry points that forward to {@link NumberOps}.
 *
 * @see NumberOps
 */
public final class NumberUtils extends NumberOps {
    public static int clampLow(int value, int limit) {
        return NumberOps.clampLow(value, limit);
    }

    public static int clampHigh(int value, int limit) {
        return NumberOps.clampHigh(value, limit);
    }

    public static long clampLong(long value, long limit) {
        return NumberOps.clampLong(value, limit);
    }

    public static int clamp(int value, int low, int high) {
        return NumberOps.clamp(value, low, high);
    }

    /**
     * Returns a SteppedIntSeq, whereas rangeOf below returns an IntSeq; each is whatever NumberOps
     * builds.
     */
    public static SteppedIntSeq sequenceOf(int start, int end) {
        return NumberOps.sequenceOf(start, end);
    }

    public static int compareSequence(IntSeq sequence, Comparison comparison) {
        return NumberOps.compareSequence(sequence, comparison);
    }

    public static IntSeq rangeOf(int start, int end) {
        return NumberOps.rangeOf(start, end);
    }
}
