package com.calravel.commons.visual;

import android.graphics.Color;

import java.util.Locale;

public final class Colors {

    private Colors() {
    }

    /**
     * "#RRGGBB"; the alpha is dropped.
     */
    public static String toHex(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    /**
     * A CSS color with its alpha, e.g. 0x80FF0000 gives "rgba(255, 0, 0, 0.502)".
     */
    public static String toCssRgbaExpression(int color) {
        return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }
}
