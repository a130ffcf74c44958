package com.calravel.pma.feature.share.view;

import android.content.Context;

/**
 * Hands a caption and a link to one way of sharing (an app, e-mail, a message).
 */
public interface ShareHandler {
    void share(Context context, CharSequence text, String url);
}
