package com.calravel.commons.android.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.BoolRes;
import androidx.annotation.IntegerRes;
import androidx.fragment.app.FragmentActivity;

/**
 * Holds the application context for code that has none at hand. The application sets it with
 * {@link #init} when it is created.
 */
public final class Ctx {

    private static volatile Context context;

    private Ctx() {
    }

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * @throws IllegalStateException before {@link #init}
     */
    public static Context get() {
        Context c = context;
        if (c == null) {
            throw new IllegalStateException("Ctx.init was not called");
        }
        return c;
    }

    public static Resources res() {
        return get().getResources();
    }

    public static boolean resBool(@BoolRes int id) {
        return res().getBoolean(id);
    }

    public static int resInt(@IntegerRes int id) {
        return res().getInteger(id);
    }

    /**
     * One of Configuration.SCREENLAYOUT_SIZE_SMALL .. _XLARGE (or _UNDEFINED).
     */
    public static int screenSize() {
        return screenSize(get());
    }

    public static int screenSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * The activity a context belongs to, looking through context wrappers.
     *
     * @throws IllegalArgumentException when the context is not within a FragmentActivity
     */
    public static FragmentActivity fragmentActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) {
                return (FragmentActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("Not a FragmentActivity context: " + context);
    }
}
