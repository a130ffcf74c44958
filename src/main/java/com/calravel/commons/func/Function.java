/*
 * A single-method function from one value of T to R.
 */
package com.calravel.commons.func;

@FunctionalInterface
public interface Function<T, R> {
    R apply(T t);
}
