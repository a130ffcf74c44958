package com.calravel.utils;

import android.util.Patterns;

public final class StringUtils {

    /**
     * The letters of the side index over alphabetical lists, A to Z.
     */
    public static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private StringUtils() {
    }

    /**
     * A single address such as name@example.org; null, blank or surrounding spaces are invalid.
     */
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
