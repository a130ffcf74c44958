/*
 * A callback taking one value; Computation's do* methods accept it.
 */
package com.calravel.commons.func;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T t);
}
