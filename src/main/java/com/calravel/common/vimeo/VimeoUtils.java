package com.calravel.common.vimeo;

final class VimeoUtils {

    private VimeoUtils() {
    }

    /**
     * The player URL of a video: the prefix that Vimeo.isVimeoPlayerUrl recognizes, then the id.
     */
    static String makeVimeoPlayerUrl(String vimeoId) {
        return "https://player.vimeo.com/video/" + vimeoId;
    }
}
