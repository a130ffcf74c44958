package com.calravel.commons.android.app;

/**
 * Receives, on the main thread, the outcome of a request made through {@link AsyncTaskWrapper}.
 */
public interface RequestListener<R> {

    void onRequestSuccess(R result);

    void onRequestFailure(RequestException requestException);
}
