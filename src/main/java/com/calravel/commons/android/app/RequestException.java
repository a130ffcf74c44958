package com.calravel.commons.android.app;

/**
 * A request made through {@link AsyncTaskWrapper} threw; the cause is what it threw.
 */
public class RequestException extends Exception {
    public RequestException(Throwable cause) {
        super(cause);
    }
}
