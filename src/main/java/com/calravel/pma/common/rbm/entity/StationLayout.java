/*
 * Maps one station-layout XML element onto fields through Simple XML, ignoring unknown elements
 * and leaving any absent element at its Java default or field initializer. Most text fields are
 * kept raw and interpreted only when read. The display style is parsed once into a cached
 * DisplayStyle, the text overlay position and orientation are matched by name, and the channel ids
 * are split on commas. getOrientationParsed, matchScreenOrientation and getScreenSizeParsed turn
 * the size and orientation text into values that can be compared with the device's, and compareTo
 * orders layouts by sortOrder.
 */
package com.calravel.pma.common.rbm.entity;

import android.content.res.Configuration;

import com.calravel.model.ScreenSize;
import com.calravel.pma.common.rbm.data.AuthenticateModeConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One section of a station's live screen. Layouts of the same sort order are alternatives for
 * different screen sizes and orientations.
 */
@Root(name = "station-layout", strict = false)
public class StationLayout implements Serializable, Comparable<StationLayout> {
    private static final long serialVersionUID = 1L;

    public enum AuthenticateMode {
        displayAuthenticated,
        displayUnAuthenticated
    }

    public enum DirectFeedType {
        floridaChannelSchedule,
        youTubeAPI
    }

    public enum TextOverlayPosition {
        NONE, BELOW, TOP, BOTTOM, LEFT, RIGHT
    }

    @Element(name = "id", required = false)
    private int id;

    @Element(name = "layout-type", required = false)
    private String layoutType;

    @Element(name = "sort-order", required = false)
    private int sortOrder;

    @Element(name = "header-title", required = false)
    private String headerTitle;

    @Element(name = "feed-url", required = false)
    private String feedUrl;

    @Element(name = "direct-feed-url", required = false)
    private String directFeedUrl;

    @Element(name = "direct-feed-type", required = false)
    private DirectFeedType directFeedType;

    @Element(name = "display-style", required = false)
    private String displayStyle;

    @Element(name = "screen-size", required = false)
    private String screenSize;

    @Element(name = "orientation", required = false)
    private String orientation;

    /**
     * Boxed, so an absent element stays null and can be told apart from a real 0, unlike the int
     * fields.
     */
    @Element(name = "section-width", required = false)
    private Integer sectionWidth;

    /**
     * Keeps this initializer value of 1 when the XML has no vertical-count element.
     */
    @Element(name = "vertical-count", required = false)
    private int verticalCount = 1;

    @Element(name = "autoscroll-delay", required = false)
    private int autoscrollDelay;

    @Element(name = "selection", required = false)
    private String selection;

    @Element(name = "selection-quantity", required = false)
    private Integer selectionQuantity;

    @Element(name = "text-overlay-position", required = false)
    private String textOverlayPosition;

    @Element(name = "show-category-name", required = false)
    private boolean showCategoryName;

    @Element(name = "underwriting-id", required = false)
    private Integer underwritingId;

    @Element(name = "underwriting-ad-frequency", required = false)
    private Integer underwritingAdFrequency;

    @Element(name = "underwriting-ad-initial", required = false)
    private Integer underwritingAdInitial;

    @Element(name = "authenticate-mode", required = false)
    @Convert(AuthenticateModeConverter.class)
    private AuthenticateMode authenticateMode;

    @Element(name = "pbs-schedule-key", required = false)
    private String pbsScheduleKey;

    @Element(name = "pbs-channel-ids", required = false)
    private String pbsChannelIds;

    /**
     * Starts empty, so getElementOverlays gives a list rather than null when no overlays are sent.
     */
    @ElementList(name = "element-overlays", entry = "element-overlay", required = false)
    private List<ElementOverlay> elementOverlays = new ArrayList<>();

    /**
     * Cached parse of displayStyle. Being transient, it is null after Java deserialization, and
     * getDisplayStyle rebuilds it from the string.
     */
    private transient DisplayStyle parsedDisplayStyle;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getLayoutType() { return layoutType; }
    public void setLayoutType(String layoutType) { this.layoutType = layoutType; }

    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    public String getHeaderTitle() { return headerTitle; }
    public void setHeaderTitle(String headerTitle) { this.headerTitle = headerTitle; }

    public String getFeedUrl() { return feedUrl; }
    public void setFeedUrl(String feedUrl) { this.feedUrl = feedUrl; }

    public String getDirectFeedUrl() { return directFeedUrl; }
    public DirectFeedType getDirectFeedType() { return directFeedType; }

    public DisplayStyle getDisplayStyle() {
        // Parses once on first read. A null or missing display-style string is still handed to the
        // DisplayStyle constructor.
        if (parsedDisplayStyle == null) {
            parsedDisplayStyle = new DisplayStyle(displayStyle);
        }
        return parsedDisplayStyle;
    }

    /**
     * Keeps the raw string and the cached object in step. Passing null clears both, and the next
     * getDisplayStyle then builds a fresh DisplayStyle from null.
     */
    public void setDisplayStyle(DisplayStyle displayStyle) {
        this.displayStyle = displayStyle == null ? null : displayStyle.getValue();
        this.parsedDisplayStyle = displayStyle;
    }

    public String getScreenSize() { return screenSize; }
    public String getOrientation() { return orientation; }
    public Integer getSectionWidth() { return sectionWidth; }
    public int getVerticalCount() { return verticalCount; }
    public int getAutoscrollDelay() { return autoscrollDelay; }
    public String getSelection() { return selection; }
    public Integer getSelectionQuantity() { return selectionQuantity; }
    public boolean isShowCategoryName() { return showCategoryName; }
    public Integer getUnderwritingId() { return underwritingId; }
    public void setUnderwritingId(Integer underwritingId) { this.underwritingId = underwritingId; }
    public Integer getUnderwritingAdFrequency() { return underwritingAdFrequency; }
    public Integer getUnderwritingAdInitial() { return underwritingAdInitial; }
    public AuthenticateMode getAuthenticateMode() { return authenticateMode; }
    public String getPbsScheduleKey() { return pbsScheduleKey; }
    public List<ElementOverlay> getElementOverlays() { return elementOverlays; }

    /**
     * The first id of the comma-separated pbs-channel-ids, or null when none is set.
     */
    public String getFirstParsedPbsChannelId() {
        // Splitting " , 12 ,34" gives " ", " 12 " and "34". The blank first part is skipped and
        // "12" is returned trimmed. A value made only of commas and spaces gives null.
        if (pbsChannelIds == null) {
            return null;
        }
        for (String id : pbsChannelIds.split(",")) {
            if (!id.trim().isEmpty()) {
                return id.trim();
            }
        }
        return null;
    }

    /**
     * Unknown or missing values give NONE.
     */
    public TextOverlayPosition getTextOverlayPosition() {
        // Compares the trimmed text with each constant name, ignoring case, so " below " gives
        // BELOW and "center" falls through to NONE.
        if (textOverlayPosition != null) {
            for (TextOverlayPosition p : TextOverlayPosition.values()) {
                if (p.name().equalsIgnoreCase(textOverlayPosition.trim())) {
                    return p;
                }
            }
        }
        return TextOverlayPosition.NONE;
    }

    /**
     * These are exact, case-sensitive matches on layoutType. The literal comes first, so a null
     * type just gives false.
     */
    public boolean isNewsRiver() { return "News River".equals(layoutType); }
    public boolean isTypeHtml() { return "HTML".equals(layoutType); }
    public boolean isTypePlaylist() { return "Playlist".equals(layoutType); }
    public boolean isGridSchedule() { return "PBS Schedule Grid".equals(layoutType); }
    /**
     * Goes through getDisplayStyle, so it triggers the lazy parse.
     */
    public boolean isFitWidth() { return getDisplayStyle().isFitWidth(); }

    /**
     * Null when the layout names no screen size.
     */
    public ScreenSize getScreenSizeParsed() {
        // Blank text is screened out here, so ScreenSize.parse only ever sees non-blank input.
        return screenSize == null || screenSize.trim().isEmpty() ? null : ScreenSize.parse(screenSize);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE, or null when the layout names neither.
     */
    public Integer getOrientationParsed() {
        if (orientation == null) {
            return null;
        }
        // Lowercases with Locale.US so the match does not depend on the device locale, whose
        // casing rules (Turkish, for example) could change the letter i.
        switch (orientation.trim().toLowerCase(Locale.US)) {
            case "portrait": return Configuration.ORIENTATION_PORTRAIT;
            case "landscape": return Configuration.ORIENTATION_LANDSCAPE;
            default: return null;
        }
    }

    /**
     * A layout without a recognised orientation never matches. "Landscape" matches
     * Configuration.ORIENTATION_LANDSCAPE, with the Integer unboxed for the comparison.
     */
    public boolean matchScreenOrientation(int screenOrientation) {
        Integer parsed = getOrientationParsed();
        return parsed != null && parsed == screenOrientation;
    }

    @Override
    public int compareTo(StationLayout other) {
        // Orders by ascending sortOrder. Integer.compare avoids the overflow that subtracting two
        // ints could cause. Equal sort orders return 0, so a stable sort keeps such layouts in
        // their input order.
        return Integer.compare(sortOrder, other.sortOrder);
    }
}
