/*
 * Holds the wire names of the tags as lowercase, hyphen-separated string constants, gathered in
 * one object so every piece of code that uses them shares a single spelling.
 */
package com.calravel.rbm

/**
 * A stateless singleton. Because every member is a const val, each value is inlined at compile
 * time, so code that uses a changed value must be recompiled to see the change.
 */
object Tags {
    const val ID = "id"
    const val NEW = "new"
    const val CALLSIGN = "callsign"
    const val FREQUENCY = "frequency"
    const val BAND = "band"
    const val NAME = "name"
    /**
     * This is a separate tag from NAME, so reading one never yields the other's value.
     */
    const val DISPLAY_NAME = "display-name"
    const val CITY = "city"
    const val STATE = "state"
    /**
     * Several tags come as singular and plural pairs, for example BOOKMARK and BOOKMARKS, or
     * SEGMENT and SEGMENTS. Each form has its own string, so swapping one for the other looks up a
     * different tag.
     */
    const val BOOKMARK = "bookmark"
    const val BOOKMARKS = "bookmarks"
    const val LARGE_VISUAL_URL = "large-visual-url"
    const val LARGE_VISUAL_CLICK_URL = "large-visual-click-url"
    const val AUDIO_URL = "audio-url"
    const val MEDIA_TYPE = "media-type"
    const val SEGMENT = "segment"
    const val SEGMENTS = "segments"
    const val URL = "url"
    const val LARGE_VISUAL_DURATION = "large-visual-duration"
    const val LEADERBOARD_URL = "leaderboard-url"
    const val LEADERBOARD_CLICK_URL = "leaderboard-click-url"
    const val TIME = "time"
    const val AIR_DATE = "air-date"
    const val TITLE = "title"
    const val LENGTH = "length"
    const val ORIGINAL_LENGTH = "original-length"
    const val SEGMENT_EXPECTED_AT = "segment-expected-at"
    const val PROGRAMS = "programs"
    const val PROGRAM = "program"
    const val SORT_ORDER = "sort-order"
    const val POSITION = "position"
    const val TAGLINE = "tagline"
    const val LARGE_LOGO_URL = "large-logo-url"
    /**
     * The value here is "logo-header", which does not follow the constant's name. Search by the
     * value when tracing where this tag appears.
     */
    const val HEADER_LOGO_URL = "logo-header"
    const val LOGO_URL = "logo-url"
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"
    const val POPULARITY_SCORE = "popularity-score"
    const val DEFAULT_STREAM = "default-stream"
    const val ZIP = "zip"
    const val FRIENDLY_NAME = "friendly-name"
    const val BITRATE = "bitrate"
    const val CODEC = "codec"
    const val STREAMS = "streams"
    const val STREAM = "stream"
    const val MANUAL = "manual"
    const val SCHEDULES = "schedules"
    const val SCHEDULE = "schedule"
    const val END_CLOCK_TIME = "end-clock-time"
    const val START_CLOCK_TIME = "start-clock-time"
    const val OFFSET = "offset"
    /**
     * Both news-feed values begin with "station-", which the constant names leave out.
     */
    const val NEWS_FEEDS = "station-news-feeds"
    const val NEWS_FEED = "station-news-feed"
    const val NEWS_FEED_ID = "news-feed-id"
    const val RATING = "rating"
    const val NEWS_FEED_TITLE = "news-feed-title"
    const val NEWS_FEED_URL = "news-feed-url"
    /**
     * The value carries a "segment-" prefix that the constant name lacks.
     */
    const val GROUPING_STYLE = "segment-grouping-style"
    const val EXPIRED = "expired"
    const val NETWORK = "network"
    const val LOCAL_CONTENT_PROGRAM_ID = "local-content-program-id"
    const val STATION_FORMAT = "station-format"
    const val DISPLAY_ORDER = "display-order"
    const val DISPLAY_LIVE_STREAM_CONTENT = "display-live-stream-content"
    const val DISPLAY_LIVE_STREAM_URL = "display-live-stream-url"
    const val DISPLAY_LIVE_STREAM_FORMAT = "display-live-stream-format"
    const val NEWS_FEEDS_SEGMENTS_TO_DISPLAY = "news-feeds-segments-to-display"
    const val RENEWAL_URL = "renewal-url"
    const val DONATION_PHONE = "donation-phone"
    /**
     * The value is just "donation-sms". The _NUMBER suffix exists only in the Kotlin name.
     */
    const val DONATION_SMS_NUMBER = "donation-sms"
    const val DONATION_SMS_MESSAGE = "donation-sms-message"
    const val DONATION_SMS_TEXT = "donation-sms-text"
    const val UNDERWRITINGS = "underwritings"
    const val UNDERWRITING = "underwriting"
    const val TIME_ZONE = "time-zone"
    const val TIME_ZONE_OFFSET = "time-zone-offset"
    const val FINGERPRINTING= "fingerprinting"
    const val STATION = "station"
    const val STATION_ID = "station-id"
    const val STATION_GROUP = "station-group"
    const val STATIONS = "stations"
    const val PREROLL_URL = "preroll-url"
    const val SYNC_LARGE_VISUAL_TO_PREROLL = "sync-large-visual-to-preroll"
    const val SYNC_LEADERBOARD_TO_PREROLL = "sync-leaderboard-to-preroll"
    const val ON_DEMAND_CONTENT_AVAILABLE = "on-demand-content-available"
    const val AUDIO_INSERTS = "audio-inserts"
    const val AUDIO_INSERT = "audio-insert"
    /**
     * These pair up like the other plural and singular tags, nested one more level under the
     * audio-insert names.
     */
    const val AUDIO_INSERT_TIMES = "audio-insert-times"
    const val AUDIO_INSERT_TIME = "audio-insert-time"
    const val REPLAY_UNDERWRITING_DELAY = "replay-underwriting-delay"
    const val REFRESH_UNDERWRITING_DELAY = "refresh-underwriting-delay"
    const val DESCRIPTION = "description"
    const val GUID = "guid"
    const val VIDEO_URL = "video-url"
    /**
     * PROGRAM_ID and SEGMENT_ID are distinct strings from the bare ID tag.
     */
    const val PROGRAM_ID = "program-id"
    const val SEGMENT_ID = "segment-id"
}
