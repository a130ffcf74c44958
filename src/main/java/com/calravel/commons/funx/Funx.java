/*
 * Wraps values in the package's Optional and matches a value by its runtime class. match returns a
 * Match holding the value and a matched flag; each is(...) makes a Case bound to that Match, and
 * then or yield tests the flag and the class. All the cases share one Match, so the first then
 * that runs switches off every later case.
 */
package com.calravel.commons.funx;

import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

public final class Funx {

    private Funx() {
    }

    public static <T> Optional<T> optional(@Nullable T value) {
        return Optional.from(value);
    }

    public static <T> Optional<T> of(java.util.Optional<T> value) {
        return Optional.from(value);
    }

    /**
     * Dispatches on the runtime class of a value:
     * {@code match(x).is(A.class).then(a -> ...).is(B.class).then(b -> ...)}. Only the first
     * case whose class the value is an instance of runs.
     */
    public static <T> Match<T> match(T value) {
        return new Match<>(value);
    }

    public static final class Match<T> {
        private final T value;
        /**
         * Set by the first then that runs; yield does not set it.
         */
        private boolean matched;

        private Match(T value) {
            this.value = value;
        }

        public <U> Case<T, U> is(Class<U> type) {
            return new Case<>(this, type);
        }
    }

    public static final class Case<T, U> {
        private final Match<T> match;
        private final Class<U> type;

        private Case(Match<T> match, Class<U> type) {
            this.match = match;
            this.type = type;
        }

        private boolean applies() {
            // A null value never matches, since isInstance(null) is false.
            return !match.matched && type.isInstance(match.value);
        }

        public Match<T> then(Consumer<? super U> action) {
            if (applies()) {
                match.matched = true;
                action.accept(type.cast(match.value));
            }
            return match;
        }

        /**
         * The function's value for a value of this case's class, else empty.
         */
        public <R> Yield<R> yield(Function<? super U, ? extends R> f) {
            // A null result of f also gives an empty Yield, the same as no match.
            return new Yield<>(applies() ? f.apply(type.cast(match.value)) : null);
        }
    }

    public static final class Yield<R> {
        private final R value;

        private Yield(R value) {
            this.value = value;
        }

        public java.util.Optional<R> toJavaOptional() {
            return java.util.Optional.ofNullable(value);
        }
    }
}
