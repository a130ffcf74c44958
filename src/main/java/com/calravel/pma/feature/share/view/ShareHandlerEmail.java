/*
 * Builds an email from the given text, an optional url and a fixed footer, and offers it through a
 * chooser of apps that handle message/rfc822. If no such app exists, it shows an alert instead.
 */
package com.calravel.pma.feature.share.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calravel.R;
import com.calravel.commons.lang.LangUtils;

class ShareHandlerEmail implements ShareHandler {

    @Override
    public void share(Context context, CharSequence text, String url) {
        String subject = context.getString(R.string.shareCaptionEmail_subject);
        String footer = context.getString(R.string.shareCaptionEmail_footer);
        // The resulting body is text, blank line, url, blank line, footer. With no text it starts
        // at the url, and with no url it is just the footer.
        if(LangUtils.isNotEmpty(url)) {
            footer = url+"\n\n"+footer;
        }

        if (LangUtils.isNotEmpty(text)) {
            text = text + "\n\n" + footer;
        } else {
            text = footer;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that declare email support.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_send)));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app accepts the intent; the user gets an alert instead of
            // a crash.
            Log.w("ShareUtils", "No activity found to send emails", e);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.no_email_clients));
            builder.create().show();
        }
    }
}
