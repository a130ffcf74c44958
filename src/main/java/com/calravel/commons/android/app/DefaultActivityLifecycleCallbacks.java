/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty default body, so an
 * implementation registered with an Application receives all activity lifecycle events but reacts
 * only to those it overrides.
 */
package com.calravel.commons.android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ActivityLifecycleCallbacks that do nothing, so implementers override only what they need.
 */
public interface DefaultActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

    @Override
    default void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    default void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    default void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    default void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    default void onActivityStopped(@NonNull Activity activity) {
    }

    /**
     * Called while the activity saves its state; leaving outState untouched adds nothing to the
     * saved bundle.
     */
    @Override
    default void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(@NonNull Activity activity) {
    }
}
