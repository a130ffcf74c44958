/*
 * Holds one content item as a plain mutable bean that code fills, not an XML reader. Its lists and
 * sets start empty rather than null. The author list can only grow, through addAuthor or the list
 * that getAuthors returns. The transient media item is dropped on serialization and reads back as
 * null. hasAudio, hasVideo, getAuthor and formatAuthors compute from the stored fields on each
 * call. SegmentShortInfo carries the same title, image, media flags, categories, selection and
 * dates for list display.
 */
package com.calravel.pma.common.rbm.entity;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A content item: an on-demand episode of a program, a search result, or an item of a feed.
 */
public class Segment implements Serializable {
    /**
     * Fixed at 1, so serialized segments still read back after fields are added. The transient
     * media item is never part of the serialized form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long that reads 0 until set, kept apart from id, which is nullable and stays
     * null until set.
     */
    private long internalId;
    private Integer id;
    private String guid;
    private String title;
    private String url;
    private String imageUrl;
    private String audioUrl;
    private String videoUrl;
    private String feedUrl;
    private Date airDate;
    private ZonedDateTime startDate;
    private ZonedDateTime endDate;
    /**
     * A LinkedHashSet keeps categories in insertion order and drops repeats, so adding "News"
     * twice keeps one entry. setCategories can swap in a set with other ordering rules.
     */
    private Set<String> categories = new LinkedHashSet<>();
    private String category;
    /**
     * The same kind of ordered, duplicate-free set as categories. DisplayFeature.valueOfOrNull
     * matches names exactly after trimming, so "displaythumbnail" gives null.
     */
    private Set<DisplayFeature> displayFeatures = new LinkedHashSet<>();
    /**
     * Unlike the two sets, this list keeps repeats and the order in which items were added.
     */
    private List<String> filterCriteria = new ArrayList<>();
    /**
     * Null until set. DisplayMethod.valueOfOrNull trims but keeps case, so " InAppLink " matches
     * and "inapplink" gives null.
     */
    private DisplayMethod displayMethod;
    private DisplayMethodOtt displayMethodOtt;
    private String displayStyle;
    private String selectNavigation;
    private boolean hidePlayer;
    private String onDemandSource;
    private String pbsMmAssetId;
    private String pbsMmShowId;
    private boolean newsFeed;
    private boolean selected;
    private String segmentDescription;
    private String shortDescription;
    private Program program;
    /**
     * Boxed, so an unset value is null rather than 0.
     */
    private Integer maxAllowedDurationSec;
    private Integer originalLength;
    private int position;
    /**
     * Has three states: null until set, then true or false.
     */
    private Boolean youtubeEmbeddable;
    /**
     * Final with no setter, so the list object never changes. Code that writes to getAuthors()
     * directly skips the trimming and duplicate check in addAuthor.
     */
    private final List<String> authors = new ArrayList<>();
    private boolean fireEvent;
    /**
     * ExtrasService.setupParentInfo(parentStation, segment) sets this from the station's id; it is
     * null until then.
     */
    private Integer parentStationId;
    /**
     * Transient, so serializing a segment drops this item. After deserialization it is null and
     * has to be set again.
     */
    private transient Object sbtMediaItem;

    public long getInternalId() { return internalId; }
    public void setInternalId(long internalId) { this.internalId = internalId; }
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getFeedUrl() { return feedUrl; }
    public void setFeedUrl(String feedUrl) { this.feedUrl = feedUrl; }
    public Date getAirDate() { return airDate; }
    public void setAirDate(Date airDate) { this.airDate = airDate; }
    public ZonedDateTime getStartDate() { return startDate; }
    public void setStartDate(ZonedDateTime startDate) { this.startDate = startDate; }
    public ZonedDateTime getEndDate() { return endDate; }
    public void setEndDate(ZonedDateTime endDate) { this.endDate = endDate; }
    public Set<String> getCategories() { return categories; }
    public void setCategories(Set<String> categories) { this.categories = categories; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public Set<DisplayFeature> getDisplayFeatures() { return displayFeatures; }
    public void setDisplayFeatures(Set<DisplayFeature> displayFeatures) { this.displayFeatures = displayFeatures; }
    public List<String> getFilterCriteria() { return filterCriteria; }
    public void setFilterCriteria(List<String> filterCriteria) { this.filterCriteria = filterCriteria; }
    public DisplayMethod getDisplayMethod() { return displayMethod; }
    public void setDisplayMethod(DisplayMethod displayMethod) { this.displayMethod = displayMethod; }
    public DisplayMethodOtt getDisplayMethodOtt() { return displayMethodOtt; }
    public void setDisplayMethodOtt(DisplayMethodOtt displayMethodOtt) { this.displayMethodOtt = displayMethodOtt; }
    public String getDisplayStyle() { return displayStyle; }
    public void setDisplayStyle(String displayStyle) { this.displayStyle = displayStyle; }
    public String getSelectNavigation() { return selectNavigation; }
    public void setSelectNavigation(String selectNavigation) { this.selectNavigation = selectNavigation; }
    public boolean getHidePlayer() { return hidePlayer; }
    public void setHidePlayer(boolean hidePlayer) { this.hidePlayer = hidePlayer; }
    public String getOnDemandSource() { return onDemandSource; }
    public void setOnDemandSource(String onDemandSource) { this.onDemandSource = onDemandSource; }
    public String getPbsMmAssetId() { return pbsMmAssetId; }
    public void setPbsMmAssetId(String pbsMmAssetId) { this.pbsMmAssetId = pbsMmAssetId; }
    public String getPbsMmShowId() { return pbsMmShowId; }
    public void setPbsMmShowId(String pbsMmShowId) { this.pbsMmShowId = pbsMmShowId; }
    public boolean isNewsFeed() { return newsFeed; }
    public void setNewsFeed(boolean newsFeed) { this.newsFeed = newsFeed; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getSegmentDescription() { return segmentDescription; }
    public void setSegmentDescription(String segmentDescription) { this.segmentDescription = segmentDescription; }
    public String getShortDescription() { return shortDescription; }
    public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }
    public Program getProgram() { return program; }
    public void setProgram(Program program) { this.program = program; }
    public Integer getMaxAllowedDurationSec() { return maxAllowedDurationSec; }
    public void setMaxAllowedDurationSec(Integer maxAllowedDurationSec) { this.maxAllowedDurationSec = maxAllowedDurationSec; }
    public Integer getOriginalLength() { return originalLength; }
    public void setOriginalLength(Integer originalLength) { this.originalLength = originalLength; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public Boolean getYoutubeEmbeddable() { return youtubeEmbeddable; }
    public void setYoutubeEmbeddable(Boolean youtubeEmbeddable) { this.youtubeEmbeddable = youtubeEmbeddable; }
    public List<String> getAuthors() { return authors; }
    public boolean getFireEvent() { return fireEvent; }
    public void setFireEvent(boolean fireEvent) { this.fireEvent = fireEvent; }
    public Integer getParentStationId() { return parentStationId; }
    public void setParentStationId(Integer parentStationId) { this.parentStationId = parentStationId; }
    public Object getSbtMediaItem() { return sbtMediaItem; }
    public void setSbtMediaItem(Object sbtMediaItem) { this.sbtMediaItem = sbtMediaItem; }

    /**
     * The full description, as searched by on-demand lookups.
     */
    public String getDescription() { return segmentDescription; }

    /**
     * Joins with ", " like formatAuthors, but gives "" when there are no authors, where
     * formatAuthors gives null. For ["Ann", "Bo"], both give "Ann, Bo".
     */
    public String getAuthor() { return String.join(", ", authors); }

    /**
     * Blank names are skipped and each name is kept once.
     */
    public void addAuthor(String author) {
        // The trimmed name is both checked and stored, so " Ann " after "Ann" is skipped. The
        // check is case-sensitive, so "ann" is still added.
        if (author != null && !author.trim().isEmpty() && !authors.contains(author.trim())) {
            authors.add(author.trim());
        }
    }

    /**
     * The authors joined by ", ", or null when there are none.
     */
    public String formatAuthors() {
        return authors.isEmpty() ? null : String.join(", ", authors);
    }

    public boolean hasAudio() {
        // Only null and "" mean no audio; a URL of " " still counts.
        return audioUrl != null && !audioUrl.isEmpty();
    }

    public boolean hasVideo() {
        // Same test as hasAudio, applied to videoUrl.
        return videoUrl != null && !videoUrl.isEmpty();
    }

    @Override
    public String toString() {
        // Prints only id and title, so an item whose id was never set prints id=null.
        return "Segment{id=" + id + ", title='" + title + "'}";
    }
}
