/*
 * Turns a Vimeo video id into a playable MP4 URL or a thumbnail URL by fetching JSON over HTTP.
 * fetchVideoUrl reads the player config, picks a target resolution from connection speed and
 * screen size, then searches the h264 map and, failing that, the progressive list.
 * fetchThumbnailUrl reads video metadata and tries the large, medium and small thumbnail fields in
 * turn. asyncFetchVideoUrl runs the fetch on an IO thread and reports on the main thread.
 */
package com.calravel.common.vimeo;

import android.content.res.Configuration;

import com.google.common.collect.Ordering;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.rx.RxKt;
import com.calravel.pma.common.android.json.JSONObjectsKt;
import com.calravel.pma.common.android.net.Connectivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vimeo {
    public static final String VIMEO_PLAYER_PATH = "https://player.vimeo.com/video/";

    private static final String TAG = "Vimeo";
    private static final String VIDEO_META_DATA_URL_TEMPLATE = "https://vimeo.com/api/v2/video/{0}.json";
    private static final String PLAYER_CONFIG_URL_TEMPLATE = VIMEO_PLAYER_PATH + "{0}/config";

    /**
     * Returns null when neither section yields a URL; throws on network failure or when the
     * request or files objects are missing, because getJSONObject throws for absent keys.
     */
    public static String fetchVideoUrl(String videoId) throws IOException, JSONException {
        String result = readString(
                MessageFormat.format(PLAYER_CONFIG_URL_TEMPLATE, videoId));

        // A slow connection always targets mobile (360); only a fast one consults the screen size.
        Resolution resolution = Connectivity.isConnectedFast(Ctx.get()) ? Resolution.byScreenConfiguration() : Resolution.mobile;

        JSONObject json = new JSONObject(result);
        JSONObject files = json.getJSONObject("request").getJSONObject("files");

        String mp4VideoUrl = null;
        if (files.has("h264")) {
            mp4VideoUrl = lookForH264(resolution, files.getJSONObject("h264"));
        }
        // Progressive is consulted only when h264 is absent or produced no matching entry.
        if (mp4VideoUrl == null && files.has("progressive")) {
            mp4VideoUrl = lookForProgressive(resolution, files.getJSONArray("progressive"));
        }

        return mp4VideoUrl;
    }

    private static String lookForH264(Resolution resolution, JSONObject files) throws JSONException {
        JSONObject file = null;
        // Walks down from the target, so a target of sd tries the key "sd" and then "mobile".
        for (Resolution res = resolution; file == null && res != null; res = res.smaller) {
            file = files.optJSONObject(res.name());
        }
        if (file == null) {
            // Falls back upward from hd, stopping before the target. For a target of mobile with
            // only "hd" present, the first loop finds nothing and this one finds hd; for a target
            // of hd this loop does nothing.
            for (Resolution res = Resolution.hd; file == null && res != resolution; res = res.smaller) {
                file = files.optJSONObject(res.name());
            }
        }
        return file != null ? file.getString("url") : null;
    }

    private static String lookForProgressive(Resolution resolution, JSONArray files) throws JSONException {
        Map<Integer, String> heightToUrl = new HashMap<>();
        for (int i = 0, length = files.length(); i < length; i++) {
            JSONObject file = files.getJSONObject(i);
            // Heights that appear twice keep the URL of the later entry.
            heightToUrl.put(file.getInt("height"), file.getString("url"));
        }

        // Distance is the absolute height difference, so a target of 480 scores 120 against 360
        // and 240 against 720.
        Map.Entry<Integer, String> entry = CollectionUtils.findClosest(resolution, heightToUrl.entrySet(),
                (res, heightUrlEntry) -> (int) Math.abs(res.height - heightUrlEntry.getKey()),
                Ordering.natural())
                .get(0);
        return entry.getValue();
    }

    public static String fetchThumbnailUrl(String videoId) throws IOException, JSONException {
        String result = readString(
                MessageFormat.format(VIDEO_META_DATA_URL_TEMPLATE, videoId));

        JSONObject json = new JSONArray(result).getJSONObject(0);
        MetaDataThumbnailField thumbnailField = MetaDataThumbnailField.thumbnail_large;
        String thumbnailUrl = null;
        // Stops at the first non-null field, trying large, then medium, then small; returns null
        // if all three are missing.
        while (thumbnailField != null && thumbnailUrl == null) {
            thumbnailUrl = JSONObjectsKt.optStringOrNull(json, thumbnailField.name());
            thumbnailField = thumbnailField.getSmaller();
        }
        return thumbnailUrl;
    }

    public static Disposable asyncFetchVideoUrl(String videoId, OnResultListener listener) {
        // Null arguments fail on the caller's thread, before any work is scheduled.
        Objects.requireNonNull(videoId);
        Objects.requireNonNull(listener);
        return RxKt.singleFromCallable(() -> fetchVideoUrl(videoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        listener::onResult,
                        error -> listener.onResult(null));
    }

    public static String parseVideoId(String embeddedHtml) {
        return VimeoExtKt.parseVideoId(embeddedHtml);
    }

    public static String makeVimeoPlayerUrl(String vimeoId) {
        return VimeoUtils.makeVimeoPlayerUrl(vimeoId);
    }

    public static boolean isVimeoPlayerUrl(String url) {
        return LangUtils.isNotEmpty(url) && url.startsWith(VIMEO_PLAYER_PATH);
    }

    private static String readString(String urlString) throws IOException {
        return readString(FirebasePerfUrlConnection.openStream(new URL(urlString)));
    }

    private static String readString(InputStream input) throws IOException {
        try {
            // Reads the whole stream and decodes it as UTF-8; the finally block closes the stream
            // even when reading fails, and closeQuietly ignores errors on close.
            return new String(ByteStreams.toByteArray(input), "UTF-8");
        } finally {
            Closeables.closeQuietly(input);
        }
    }

    /**
     * Chained from hd through sd to mobile by smaller; the heights feed the distance used for
     * progressive files.
     */
    private enum Resolution {
        mobile(null, 360),
        sd(mobile, 480),
        hd(sd, 720);

        final Resolution smaller;
        private final int height;

        Resolution(Resolution smaller, int height) {
            this.smaller = smaller;
            this.height = height;
        }

        static Resolution byScreenConfiguration() {
            // Small screens map to mobile and large or extra-large to hd; normal and any unknown
            // size map to sd.
            switch (Ctx.screenSize()) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    return mobile;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    return sd;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    return hd;
                default:
                    return sd;
            }
        }
    }

    public interface OnResultListener {
        void onResult(String videoUrl);
    }

    enum MetaDataThumbnailField {
        thumbnail_small,
        thumbnail_medium,
        thumbnail_large;

        /**
         * Returns the next smaller field, ending with null after thumbnail_small, which ends the
         * loop in fetchThumbnailUrl.
         */
        MetaDataThumbnailField getSmaller() {
            switch (this) {
                case thumbnail_small:
                    return null;
                case thumbnail_medium:
                    return thumbnail_small;
                case thumbnail_large:
                    return thumbnail_medium;
                default:
                    throw new RuntimeException("Enum missed");
            }
        }

        /**
         * Mirror of getSmaller: thumbnail_large has nothing larger and returns null.
         */
        MetaDataThumbnailField getLarger() {
            switch (this) {
                case thumbnail_small:
                    return thumbnail_medium;
                case thumbnail_medium:
                    return thumbnail_large;
                case thumbnail_large:
                    return null;
                default:
                    throw new RuntimeException("Enum missed");
            }
        }
    }
}
