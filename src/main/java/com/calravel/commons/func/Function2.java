/*
 * A single-method function from two values, T1 and T2, to R.
 */
package com.calravel.commons.func;

@FunctionalInterface
public interface Function2<T1, T2, R> {
    R apply(T1 t1, T2 t2);
}
