package com.calravel.commons.android.app;

import android.app.Application;

/**
 * Application base that keeps the running instance for code that has no context at hand.
 */
public class BaseApp extends Application {

    private static volatile BaseApp instance;

    public BaseApp() {
        instance = this;
    }

    /**
     * @return the application, or null before it is created
     */
    public static BaseApp getInstance() {
        return instance;
    }
}
