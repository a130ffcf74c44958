/*
 * Maps a station element of the back-end XML onto a bean that is mostly read-only. Only id and
 * name have setters, and the XML reader sets every other field. Absent int and boolean elements
 * read 0 and false. The lookup methods walk their lists in order and return the first match or
 * null. Stations uses the time-zone and schedule-source fields to give the station its clock and
 * its schedule kind. Stations sort by name, ignoring case.
 */
package com.calravel.pma.common.rbm.entity;

import com.calravel.pma.common.rbmclient.logic.StationOrderResolver;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A station (channel) of the group as the station back-end describes it: streams, live screen
 * layouts, underwritings, news feeds, schedule and now-playing sources.
 */
@Root(name = "station", strict = false)
public class Station implements Serializable, Comparable<Station> {
    private static final long serialVersionUID = 1L;

    @Element(name = "id", required = false)
    private int id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "display-name", required = false)
    private String displayName;

    @Element(name = "callsign", required = false)
    private String callsign;

    @Element(name = "frequency", required = false)
    private String frequency;

    @Element(name = "band", required = false)
    private String band;

    @Element(name = "city", required = false)
    private String city;

    @Element(name = "state", required = false)
    private String state;

    @Element(name = "tagline", required = false)
    private String tagline;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "station-format", required = false)
    private String format;

    @Element(name = "latitude", required = false)
    private Double latitude;

    @Element(name = "longitude", required = false)
    private Double longitude;

    @Element(name = "logo-url", required = false)
    private String logoUrl;

    @Element(name = "large-logo-url", required = false)
    private String fullLargeLogoUrl;

    @Element(name = "logo-header", required = false)
    private String headerLogoUrl;

    @Element(name = "active-logo-header", required = false)
    private String activeHeaderLogoUrl;

    @Element(name = "channel-logo", required = false)
    private String channelLogo;

    @Element(name = "channel-active-logo", required = false)
    private String channelActiveLogo;

    @Element(name = "channel-inactive-logo", required = false)
    private String channelInactiveLogo;

    @Element(name = "logo-chromecast-url", required = false)
    private String logoChromecastUrl;

    /**
     * Boxed, so a missing element reads null, unlike the int fields, which read 0.
     */
    @Element(name = "parent-station-id", required = false)
    private Integer parentStationId;

    @Element(name = "station-group-order", required = false)
    private String stationGroupOrder;

    /**
     * Holds the id of the preferred stream. It is read only by getDefaultStream, where null or an
     * id that matches no stream falls back to the first stream.
     */
    @Element(name = "default-stream", required = false)
    private Integer defaultStreamId;

    /**
     * Starts as an empty list. Stations.hasStream and getDefaultStream both test it for emptiness.
     */
    @ElementList(name = "streams", entry = "stream", required = false)
    private List<Stream> streams = new ArrayList<>();

    @ElementList(name = "station-layouts", entry = "station-layout", required = false)
    private List<StationLayout> stationLayouts = new ArrayList<>();

    /**
     * ExtrasService.setupParentInfo fills each underwriting's extras from this station's id and
     * name, copying the values at that moment.
     */
    @ElementList(name = "underwritings", entry = "underwriting", required = false)
    private List<Underwriting> underwritings = new ArrayList<>();

    @ElementList(name = "station-news-feeds", entry = "station-news-feed", required = false)
    private List<NewsFeed> newsFeeds = new ArrayList<>();

    /**
     * An int, so it reads 0 when the element is missing.
     */
    @Element(name = "news-feeds-segments-to-display", required = false)
    private int newsFeedsSegmentsToDisplay;

    @ElementList(name = "push-notification-topics", entry = "push-notification-topic", required = false)
    private List<PushNotificationTopic> pushNotificationTopics = new ArrayList<>();

    @Element(name = "display-live-stream-content", required = false)
    private boolean displayLiveStreamContent;

    @Element(name = "display-live-stream-url", required = false)
    private String displayLiveStreamUrl;

    /**
     * The element text has to name one of the NpDataFormat constants, for example
     * MAPPING_DAILY_JSON. That constant's isDaily, isJson and isXml flags then describe the source
     * at display-live-stream-url.
     */
    @Element(name = "display-live-stream-format", required = false)
    private NpDataFormat displayLiveStreamFormat;

    @Element(name = "display-live-stream-mapping", required = false)
    private String displayLiveStreamMapping;

    /**
     * Stations compares this with PBSSchedule, RBMSchedule and LiveSchedule, ignoring case, so
     * "rbmschedule" counts as RBM. Null or any other text makes hasSchedule false.
     */
    @Element(name = "schedule-live-source", required = false)
    private String scheduleLiveSource;

    @Element(name = "schedule-key", required = false)
    private String scheduleKey;

    @Element(name = "live-schedule-url", required = false)
    private String liveScheduleUrl;

    @Element(name = "live-schedule-mapping", required = false)
    private String liveScheduleMapping;

    /**
     * Stations.zoneOf prefers this zone id when it is not blank. A blank value falls through to
     * timeZoneOffset.
     */
    @Element(name = "time-zone", required = false)
    private String timeZone;

    /**
     * Whole hours from UTC, used by Stations.zoneOf when time-zone is blank or missing; for
     * example, -5 gives -05:00. With neither field set, the device's zone is used.
     */
    @Element(name = "time-zone-offset", required = false)
    private Integer timeZoneOffset;

    @Element(name = "replay-underwriting-delay", required = false)
    private int replayUnderwritingDelay;

    @Element(name = "refresh-underwriting-delay", required = false)
    private int refreshUnderwritingDelay;

    @Element(name = "authenticated-live-content", required = false)
    private boolean authenticatedLiveContent;

    @Element(name = "open-click-in-browser", required = false)
    private boolean openClickInBrowser;

    @Element(name = "donation-url", required = false)
    private String donationUrl;

    @Element(name = "renewal-url", required = false)
    private String pbsExpirationUrl;

    @Element(name = "feedback-email", required = false)
    private String feedbackEmail;

    @Element(name = "feedback-phone", required = false)
    private String feedbackPhone;

    @Element(name = "feedback-email-subject", required = false)
    private String feedbackEmailSubject;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    /**
     * Extras that ExtrasService filled earlier keep the old name, because fill copies the value.
     */
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public String getCallsign() { return callsign; }
    public String getFrequency() { return frequency; }
    public String getBand() { return band; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getTagline() { return tagline; }
    public String getUrl() { return url; }
    public String getFormat() { return format; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
    public String getLogoUrl() { return logoUrl; }
    public String getFullLargeLogoUrl() { return fullLargeLogoUrl; }
    public String getHeaderLogoUrl() { return headerLogoUrl; }
    public String getActiveHeaderLogoUrl() { return activeHeaderLogoUrl; }
    public String getChannelLogo() { return channelLogo; }
    public String getChannelActiveLogo() { return channelActiveLogo; }
    public String getChannelInactiveLogo() { return channelInactiveLogo; }
    public String getLogoChromecastUrl() { return logoChromecastUrl; }
    public Integer getParentStationId() { return parentStationId; }
    public String getStationGroupOrder() { return stationGroupOrder; }
    public List<Stream> getStreams() { return streams; }
    public List<StationLayout> getStationLayouts() { return stationLayouts; }
    public List<Underwriting> getUnderwritings() { return underwritings; }
    public List<NewsFeed> getNewsFeeds() { return newsFeeds; }
    public int getNewsFeedsSegmentsToDisplay() { return newsFeedsSegmentsToDisplay; }
    public List<PushNotificationTopic> getPushNotificationTopics() { return pushNotificationTopics; }
    public boolean isDisplayLiveStreamContent() { return displayLiveStreamContent; }
    public String getDisplayLiveStreamUrl() { return displayLiveStreamUrl; }
    public NpDataFormat getDisplayLiveStreamFormat() { return displayLiveStreamFormat; }
    public String getDisplayLiveStreamMapping() { return displayLiveStreamMapping; }
    public String getScheduleLiveSource() { return scheduleLiveSource; }
    public String getScheduleKey() { return scheduleKey; }
    public String getLiveScheduleUrl() { return liveScheduleUrl; }
    public String getLiveScheduleMapping() { return liveScheduleMapping; }
    public String getTimeZone() { return timeZone; }
    public Integer getTimeZoneOffset() { return timeZoneOffset; }
    /**
     * Returned as read, with no unit conversion, unlike the refresh delay.
     */
    public int getReplayUnderwritingDelay() { return replayUnderwritingDelay; }
    /**
     * Multiplies by 1000L so the product is a long and cannot overflow int. For example, 30 gives
     * 30000, and a missing element gives 0.
     */
    public long getRefreshUnderwritingDelayMillis() { return refreshUnderwritingDelay * 1000L; }
    public boolean isAuthenticatedLiveContent() { return authenticatedLiveContent; }
    public boolean getOpenClickInBrowser() { return openClickInBrowser; }
    public String getDonationUrl() { return donationUrl; }
    public String getPbsExpirationUrl() { return pbsExpirationUrl; }
    /** A PBS (TV) station: its on-demand programs are PBS shows, shown as wide cells. */
    public boolean isPbsOnDemand() { return com.calravel.pma.common.rbm.data.Stations.isSchedulePbs(this); }
    public String getFeedbackEmail() { return feedbackEmail; }
    public String getFeedbackPhone() { return feedbackPhone; }
    public String getFeedbackEmailSubject() { return feedbackEmailSubject; }

    /**
     * The stream named by default-stream, else the first stream, else null.
     */
    public Stream getDefaultStream() {
        for (Stream s : streams) {
            // The null check runs first for each stream. With no default-stream, every stream is
            // skipped and the first stream is returned below.
            if (defaultStreamId != null && s.getId() == defaultStreamId) {
                return s;
            }
        }
        // Reached when no stream has the default id. Streams with ids 7 and 9 and a default of 5
        // give stream 7; an empty list gives null.
        return streams.isEmpty() ? null : streams.get(0);
    }

    /**
     * True when the live stream or any layout is for authenticated users.
     */
    public boolean hasAuthenticatedLiveContent() {
        if (authenticatedLiveContent) {
            return true;
        }
        // Stops at the first layout in displayAuthenticated mode; layouts in other modes do not
        // count.
        for (StationLayout l : stationLayouts) {
            if (l.getAuthenticateMode() == StationLayout.AuthenticateMode.displayAuthenticated) {
                return true;
            }
        }
        return false;
    }

    public Underwriting findUnderwritingById(int underwritingId) {
        // Only a String can equal the key, so the number is first turned into its decimal form: 42
        // matches "42" but not "042" or " 42".
        String key = String.valueOf(underwritingId);
        for (Underwriting u : underwritings) {
            if (key.equals(u.getUnderwritingId())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Returns the first news-river layout in list order, so when there are several, only the first
     * is found. Returns null when there is none.
     */
    public StationLayout findNewsRiver() {
        for (StationLayout l : stationLayouts) {
            if (l.isNewsRiver()) {
                return l;
            }
        }
        return null;
    }

    public boolean containsNewsRiver() {
        return findNewsRiver() != null;
    }

    public int getStationGroupOrderResolved(StationOrderResolver resolver) {
        // Hands the raw station-group-order text, possibly null, to the resolver; the station
        // keeps no parsed order of its own.
        return resolver.resolveOrder(stationGroupOrder);
    }

    /**
     * By name, ignoring case.
     */
    @Override
    public int compareTo(Station other) {
        // String.valueOf turns a null name into "null", so a nameless station sorts as if it were
        // named null, between "Mustang" and "Oak".
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

    @Override
    public String toString() {
        return "Station{id=" + id + ", name='" + name + "'}";
    }
}
