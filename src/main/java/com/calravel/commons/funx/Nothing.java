package com.calravel.commons.funx;

/**
 * A type without values: the element type of the empty {@link Optional}.
 */
public final class Nothing {
    private Nothing() {
    }
}
