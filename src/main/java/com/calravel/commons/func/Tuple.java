/*
 * Creates Tuple2 pairs; Tuple2's constructor is package-private, so outside code uses of.
 */
package com.calravel.commons.func;

public final class Tuple {

    private Tuple() {
    }

    public static <A, B> Tuple2<A, B> of(A first, B second) {
        return new Tuple2<>(first, second);
    }
}
