package com.calravel.commons.funx;

import java.util.function.Function;

/**
 * One of two values: a left one or a right one. By convention the right side holds the result
 * and the left side the alternative.
 */
public final class Either<L, R> {

    private final L left;
    private final R right;
    private final boolean isRight;

    private Either(L left, R right, boolean isRight) {
        this.left = left;
        this.right = right;
        this.isRight = isRight;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null, false);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value, true);
    }

    public boolean isLeft() {
        return !isRight;
    }

    public boolean isRight() {
        return isRight;
    }

    /**
     * Null on a right value.
     */
    public L getLeft() {
        return left;
    }

    /**
     * Null on a left value.
     */
    public R getRight() {
        return right;
    }

    /**
     * Maps the right value; a left value is kept as it is.
     */
    public <R2> Either<L, R2> map(Function<? super R, ? extends R2> f) {
        return isRight ? right(f.apply(right)) : left(left);
    }
}
