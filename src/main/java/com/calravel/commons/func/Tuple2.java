/*
 * A pair whose two final fields are set once, built through Tuple.of since its constructor is
 * package-private.
 */
package com.calravel.commons.func;

public final class Tuple2<A, B> {
    private final A first;
    private final B second;

    Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
