package com.calravel.commons.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.ImageViewCompat;

import com.calravel.pma.common.android.view.TextViewsKt;
import com.calravel.pma.common.android.view.ViewsKt;

public final class Ui {

    private Ui() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @throws IllegalArgumentException when the parent holds no view with this id
     */
    public static <P extends View, V extends View> V find(P parent, @IdRes int id) {
        return ViewsKt.requireViewByIdCompat(parent, id);
    }

    /**
     * Null when the parent holds no view with this id.
     */
    public static <V extends View> V findView(View parent, @IdRes int id) {
        return parent.findViewById(id);
    }

    public static void setText(View parent, @IdRes int id, CharSequence text) {
        Ui.<View, TextView>find(parent, id).setText(text);
    }

    /**
     * Null or blank text hides the view.
     */
    public static void setTextOrGone(TextView view, CharSequence text) {
        TextViewsKt.setTextOrGone(view, text);
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * A copy of the drawable that can be changed (tinted) without changing the others loaded
     * from the same resource.
     */
    public static Drawable getMutableDrawable(Resources resources, @DrawableRes int id) {
        return ResourcesCompat.getDrawable(resources, id, null).mutate();
    }

    /**
     * Tints the image with a color or color state list resource.
     */
    public static void setTint(ImageView view, @ColorRes int colorRes) {
        ImageViewCompat.setImageTintList(view, ContextCompat.getColorStateList(view.getContext(), colorRes));
    }
}
