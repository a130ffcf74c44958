package com.calravel.pma.core.imageloader;

/**
 * The image URI schemes CustomImageDownloader serves itself; any other scheme is {@link #other}.
 */
public enum MyUriScheme {
    resizer, vimeo, other;

    /**
     * Case-insensitive; false for a null scheme.
     */
    public boolean matchStr(String scheme) {
        return this != other && name().equalsIgnoreCase(scheme);
    }

    public static MyUriScheme match(String scheme) {
        for (MyUriScheme s : values()) {
            if (s.matchStr(scheme)) {
                return s;
            }
        }
        return other;
    }
}
