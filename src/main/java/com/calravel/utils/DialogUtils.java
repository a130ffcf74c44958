/*
 * Builds each dialog with AlertDialog.Builder and shows it at once, returning it so the caller can
 * dismiss it later. A null listener on the OK button means a tap only dismisses. The Context must
 * be able to host a window, such as an Activity; an application context fails when the dialog is
 * shown.
 */
package com.calravel.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal dialogs with a single OK button that closes them, and the busy spinner.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static AlertDialog showAlertDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Both ids are resolved while building, so each must name a string resource.
     */
    public static AlertDialog showDialog(Context context, int titleResId, int messageResId) {
        return new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static AlertDialog showErrorDialog(Context context, int messageResId) {
        // Looks the text up first, so the error title and alert icon are set in one place.
        return showErrorDialog(context, context.getString(messageResId));
    }

    public static AlertDialog showErrorDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static AlertDialog showInfoDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * An indeterminate spinner that the back key cannot cancel; the caller dismisses it.
     */
    @SuppressWarnings("deprecation")
    public static ProgressDialog showProgressDialog(Context context) {
        // Null title and message leave only the spinner on screen.
        return ProgressDialog.show(context, null, null, true, false);
    }
}
