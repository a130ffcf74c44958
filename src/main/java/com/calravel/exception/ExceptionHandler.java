package com.calravel.exception;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calravel.utils.DialogUtils;

/**
 * Reports an error that ended a user's action: it is logged and shown in an error dialog.
 */
public final class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    private ExceptionHandler() {
    }

    /**
     * With no context (a detached fragment) or a finishing activity, the error is only logged.
     */
    public static void handle(Context context, Throwable e) {
        Log.e(TAG, "Action failed", e);
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        String message = e.getLocalizedMessage();
        DialogUtils.showErrorDialog(context, message != null ? message : e.getClass().getSimpleName());
    }
}
