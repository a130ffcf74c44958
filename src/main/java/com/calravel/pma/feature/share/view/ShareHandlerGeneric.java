/*
 * Assembles the same subject and url-plus-footer body as the email handler, then starts the intent
 * built by ShareUtils.createShareIntent, passing null as its third argument.
 */
package com.calravel.pma.feature.share.view;

import android.content.Context;

import com.calravel.R;
import com.calravel.commons.lang.LangUtils;

class ShareHandlerGeneric implements ShareHandler {
    @Override
    public void share(Context context, CharSequence text, String url) {
        String subject = context.getString(R.string.shareCaptionEmail_subject);
        String footer = context.getString(R.string.shareCaptionEmail_footer);

        if(LangUtils.isNotEmpty(url)) {
            footer = url + "\n\n" + footer;
        }
        String body;
        // With empty text the body is only the url block and the footer.
        if (LangUtils.isNotEmpty(text)) {
            body = text + "\n\n" + footer;
        } else {
            body = footer;
        }

        context.startActivity(ShareUtils.createShareIntent(subject, body, null));
    }
}
