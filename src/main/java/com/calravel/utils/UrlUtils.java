package com.calravel.utils;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The file name of the URL's last path segment without its extension, query or fragment:
     * "https://host/logos/kqed_fm.png?v=2" gives "kqed_fm".
     */
    public static String getImageName(String url) {
        String path = url;
        int end = indexOfAny(path, '?', '#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static int indexOfAny(String s, char a, char b) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == a || c == b) {
                return i;
            }
        }
        return -1;
    }
}
