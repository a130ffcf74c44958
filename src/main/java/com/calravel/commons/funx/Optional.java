package com.calravel.commons.funx;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * The private constructor limits subclasses to Some and Empty, so isEmpty can rely on identity
 * with Empty.INSTANCE.
 */
public abstract class Optional<T> {



    /**
     * Return an option that contains the item (or is `none` if the item is `null`).
     *
     * @param nullable A nullable value
     * @param <T>      The value's type
     * @return An `Optional` containing the value (if it is non-null)
     */
    public static <T> Optional<T> from(@Nullable T nullable) {
        return nullable != null ? some(nullable) : empty();
    }

    /**
     * Return an option that contains the value from the Java 8 {@link java.util.Optional}.
     *
     * @param value A {@link java.util.Optional}
     * @param <T>   The value's type
     * @return An `Optional` that contains the Java 8 {@link java.util.Optional} value (or `none` if none)
     */
    public static <T> Optional<T> from(java.util.Optional<T> value) {
        // A Java Optional never holds null, so some() cannot throw here; empty() is evaluated
        // eagerly but only returns the shared instance.
        return value.map(Optional::some).orElse(empty());
    }

    /**
     * Create a {@link Some} value (i.e. a non-null value)
     *
     * @param value The value
     * @param <T>   The item's type
     * @return An `Optional` that contains the non-null value
     * @throws NullPointerException when the given value is a `null`
     */
    public static <T> Optional<T> some(T value) {
        return new Some<>(Objects.requireNonNull(value));
    }

    /**
     * Create an {@link Empty} Optional.
     *
     * @param <T> The generic type
     * @return An empty Optional
     */
    public static <T> Optional<T> empty() {
        // One Empty instance is shared by every element type; the unchecked cast holds because
        // Empty.get never returns a value and always throws.
        return (Optional<T>) Empty.INSTANCE;
    }

    /**
     * Sole constructor.  (For invocation by subclass constructors, typically
     * implicit.)
     */
    private Optional() {
    }

    /**
     * Return true if the optional value is empty
     *
     * @return true if the optional value is empty
     */
    public boolean isEmpty() {
        return this == Empty.INSTANCE;
    }

    /**
     * Return true if the option is a {@link Some} value
     *
     * @return true if the option is a {@link Some} value
     */
    public boolean isNotEmpty() {
        return !isEmpty();
    }

    /**
     * Get the value or throw a {@link NoSuchElementException}
     *
     * @return The value
     * @throws NoSuchElementException if the value is {@link Empty}
     */
    public abstract T get() throws NoSuchElementException;

    /**
     * Map over the option.
     *
     * @param f   The map function
     * @param <R> The mapped type
     * @return The mapped value
     */
    public <R> Optional<R> map(Function<? super T, ? extends R> f) {
        // The result goes through some(), so a function that returns null throws
        // NullPointerException; use mapNullable when null means empty.
        return isEmpty() ? empty() : some(f.apply(get()));
    }

    /**
     * Map over the option when the function value can be null
     *
     * @param f   The map function (can return `null`)
     * @param <R> The mapped type
     * @return The mapped value
     */
    public <R> Optional<R> mapNullable(Function<? super T, ? extends R> f) {
        // A null result from f becomes empty, because from() maps null to empty.
        return flatMap(t -> Optional.from(f.apply(t)));
    }

    /**
     * Filter the option
     *
     * @param predicate The predicate
     * @return An option value
     */
    public Optional<T> filter(Predicate<? super T> predicate) {
        // An empty option stays empty without calling the predicate; a passing value returns this
        // same instance.
        return isNotEmpty() && !predicate.test(get()) ? empty() : this;
    }

    /**
     * Filter the option by using the given predicate's negation
     *
     * @param predicate The predicate
     * @return An option value
     */
    public Optional<T> filterNot(Predicate<? super T> predicate) {
        return filter(predicate.negate());
    }

    /**
     * FlatMap over the option
     *
     * @param f   The mapping function
     * @param <R> The mapped type
     * @return An optional value
     */
    public <R> Optional<R> flatMap(Function<? super T, ? extends Optional<R>> f) {
        // The function's result is returned as is, so a function returning null makes flatMap
        // return null.
        return isEmpty() ? empty() : f.apply(get());
    }

    /**
     * Return this option if it is a {@link Some} value; otherwise return the given option
     *
     * @param other The other optional value
     * @return An option
     */
    public Optional<T> or(Optional<T> other) {
        return isEmpty() ? other : this;
    }


    /**
     * Return this option if it is a {@link Some} value; otherwise return the given option
     *
     * @param other A Java 8 option
     * @return An option
     */
    public Optional<T> or(java.util.Optional<T> other) {
        return isEmpty() ? Funx.of(other) : this;
    }

    /**
     * Get this option if it is a {@link Some} value; otherwise get the value of a given supplier
     *
     * @param supplier An optional supplier
     * @return An option
     */
    public Optional<T> or(Supplier<Optional<T>> supplier) {
        // The supplier is called only when this option is empty; otherwise this instance is
        // returned.
        return isEmpty() ? supplier.get() : this;
    }

    /**
     * Get the option if it is a {@link Some} value; otherwise get the value of a given supplier
     *
     * @param supplier A supplier (that may return a `null` value)
     * @return An option
     */
    public Optional<T> orGet(Supplier<T> supplier) {
        // A null from the supplier yields an empty option rather than an exception.
        return isEmpty() ? from(supplier.get()) : this;
    }

    /**
     * Get the option if it is a {@link Some} value; otherwise get a Java 8 option from the Java 8 option supplier
     *
     * @param supplier An optional supplier (that may return a `null` value)
     * @return An option
     */
    public Optional<T> orJava(Supplier<java.util.Optional<T>> supplier) {
        return isEmpty() ? Funx.of(supplier.get()) : this;
    }

    /**
     * Execute the consumer when the value is an non-empty value (i.e. {@link Some} value)
     *
     * @param consumer A consumer
     * @return This option
     */
    public Optional<T> ifPresent(Consumer<T> consumer) {
        if (isNotEmpty()) {
            consumer.accept(get());
        }
        return this;
    }

    /**
     * Return the encapsulated value or the other value if the option is {@link Empty}
     *
     * @param other The other value
     * @return The encapsulated value or the other value (if the option is {@link Empty})
     */
    public T orElse(T other) {
        // The other value is returned unchanged even when it is null.
        return isEmpty() ? other : get();
    }

    /**
     * Return the encapsulated value or `null` if the option is {@link Empty}
     *
     * @return The encapsulated value or `null`
     */
    @Nullable
    public T orNull() {
        return isEmpty() ? null : get();
    }

    /**
     * Return the encapsulated value or another value supplied from the other value supplier
     *
     * @param supplier A supplier
     * @return The encapsulated value or another value
     */
    public T orElseGet(Supplier<T> supplier) {
        return isEmpty() ? supplier.get() : get();
    }

    /**
     * Return a Java 8 optional position with this option's value
     *
     * @return The Java 8 optional
     */
    public java.util.Optional<T> toJava() {
        // Optional.of cannot throw here, because a Some built through some() never holds null.
        return isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(get());
    }

    /**
     * A non-null value
     */
    public static final class Some<T> extends Optional<T> {

        /**
         * Non-null when created through some(), which requires it; the constructor itself stores
         * what it is given.
         */
        private final T x;

        Some(T x) {
            this.x = x;
        }

        @Override
        public T get() {
            return x;
        }

    }

    /**
     * The empty object
     */
    public static final class Empty extends Optional<Nothing> {

        static final Empty INSTANCE = new Empty();

        private Empty() {
        }

        @Override
        public Nothing get() {
            // Always throws, so callers check isEmpty first, as every method above does.
            throw new NoSuchElementException();
        }

    }
}
