package com.calravel.commons.lang;

public final class MathUtils {

    private MathUtils() {
    }

    /**
     * The value limited to min..max; min wins when max is below it.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
