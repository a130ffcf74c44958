/*
 * Lets one lambda act as an Annimon Stream, Guava and RxJava predicate, with their boolean methods
 * routed to the single abstract test.
 */
package com.calravel.commons.func;

import com.annimon.stream.function.ToBooleanFunction;

@FunctionalInterface
public interface Predicate<T> extends ToBooleanFunction<T>, com.annimon.stream.function.Predicate<T>, com.google.common.base.Predicate<T>, io.reactivex.rxjava3.functions.Predicate<T> {

    default boolean applyAsBoolean(T t) {
        return test(t);
    }

    /**
     * The negation stays this interface's type, so it still fits all those libraries.
     */
    default Predicate<T> negate() {
        return t -> !this.test(t);
    }

    default boolean apply(T t) {
        return test(t);
    }

    boolean test(T t);
}
