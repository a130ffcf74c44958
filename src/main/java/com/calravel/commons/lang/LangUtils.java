package com.calravel.commons.lang;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Null-tolerant checks on strings, collections and arrays, and the app's assertions.
 */
public final class LangUtils {

    private LangUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(@Nullable Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(@Nullable Object[] array) {
        return !isEmpty(array);
    }

    public static boolean equals(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }

    /**
     * The value, or the fallback when the value is null.
     */
    public static <T> T check(@Nullable T value, T fallback) {
        return value != null ? value : fallback;
    }

    public static <T> List<T> listOrEmpty(@Nullable List<T> list) {
        return list != null ? list : Collections.emptyList();
    }

    /**
     * Absent for null, empty or non-hex text; "CC1AD845" gives 3424311365.
     */
    public static Optional<Long> parseHexLongQuietly(@Nullable String text) {
        if (isEmpty(text)) {
            return Optional.absent();
        }
        try {
            return Optional.of(Long.parseLong(text.trim(), 16));
        } catch (NumberFormatException e) {
            return Optional.absent();
        }
    }

    /**
     * @throws AssertionError when the condition is false
     */
    public static void assertion(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    /**
     * @throws IllegalArgumentException when the condition is false
     */
    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Creates (does not throw) the error, for callers that hand it on, e.g. Single.error.
     */
    public static ApplicationErrorException error(String message) {
        return new ApplicationErrorException(message);
    }

    /**
     * A state the application itself should never reach.
     */
    public static class ApplicationErrorException extends RuntimeException {
        public ApplicationErrorException(String message) {
            super(message);
        }
    }
}
