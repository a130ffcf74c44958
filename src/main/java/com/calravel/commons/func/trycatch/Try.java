package com.calravel.commons.func.trycatch;

import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

/**
 * The outcome of a computation that may throw: its value, or the exception it threw.
 */
public final class Try<T> {

    private final T value;
    private final Exception exception;

    private Try(T value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }

    /**
     * Runs the computation now and keeps its value or the exception it throws.
     */
    public static <T> Try<T> of(Callable<T> computation) {
        try {
            return new Try<>(computation.call(), null);
        } catch (Exception e) {
            return new Try<>(null, e);
        }
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public boolean isFailure() {
        return exception != null;
    }

    /**
     * Same as isSuccess.
     */
    public boolean isPresent() {
        return isSuccess();
    }

    /**
     * @throws NoSuchElementException with the failure as its cause, on a failure
     */
    public T get() {
        if (exception != null) {
            throw (NoSuchElementException) new NoSuchElementException(exception.toString()).initCause(exception);
        }
        return value;
    }

    /**
     * Null on success.
     */
    public Exception getException() {
        return exception;
    }
}
