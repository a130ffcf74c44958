package com.calravel.commons.lang;

/**
 * An exact fraction, kept in lowest terms with a positive denominator, so that a width divided
 * into equal parts adds back up to the whole: 1080/7 * 7 is exactly 1080.
 */
public final class Rational extends Number {

    private final long numerator;
    private final long denominator;

    /**
     * @throws ArithmeticException when the denominator is zero
     */
    public Rational(int numerator, int denominator) {
        this((long) numerator, (long) denominator);
    }

    private Rational(long numerator, long denominator) {
        if (denominator == 0) {
            throw new ArithmeticException("denominator is zero");
        }
        long gcd = gcd(Math.abs(numerator), Math.abs(denominator));
        long sign = denominator < 0 ? -1 : 1;
        this.numerator = sign * numerator / gcd;
        this.denominator = sign * denominator / gcd;
    }

    public Rational multiply(int factor) {
        return new Rational(numerator * factor, denominator);
    }

    public Rational divide(int divisor) {
        return new Rational(numerator, denominator * divisor);
    }

    private static long gcd(long a, long b) {
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a == 0 ? 1 : a;
    }

    /**
     * Truncates toward zero.
     */
    @Override
    public int intValue() {
        return (int) longValue();
    }

    @Override
    public long longValue() {
        return numerator / denominator;
    }

    @Override
    public float floatValue() {
        return (float) doubleValue();
    }

    @Override
    public double doubleValue() {
        return (double) numerator / denominator;
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
