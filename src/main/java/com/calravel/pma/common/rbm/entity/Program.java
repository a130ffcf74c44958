/*
 * Maps a program element of the station XML onto a mutable bean. Absent optional elements keep
 * their field defaults, so the ids read 0 and the grouping reads SEPARATE. The segment list is not
 * part of the mapping and is filled in code. isShow and isDirectFeed derive the program's kind
 * from whether show-id or direct-feed-url holds text. Schedule and Bookmark keep Program
 * references for their own entries.
 */
package com.calravel.pma.common.rbm.entity;

import com.calravel.pma.common.rbm.data.ProgramGroupingStyleConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An on-demand program with its segments (episodes), or the program of a schedule entry.
 */
@Root(name = "program", strict = false)
public class Program implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * How the program's segments are grouped on its details screen.
     */
    public enum ProgramGroupingStyle {
        SEPARATE, DAY, WEEK, MONTH, YEAR
    }

    @Element(name = "id", required = false)
    private int id;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "description", required = false)
    private String description;

    @Element(name = "logo-url", required = false)
    private String programLogo;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "segment-grouping-style", required = false)
    @Convert(ProgramGroupingStyleConverter.class)
    private ProgramGroupingStyle groupingStyle = ProgramGroupingStyle.SEPARATE;

    @Element(name = "show-id", required = false)
    private String showId;

    @Element(name = "direct-feed-url", required = false)
    private String directFeedUrl;

    @Element(name = "station-id", required = false)
    private int stationId;

    /**
     * This field has no XML annotation, so the reader never fills it. setSegments replaces the
     * list object itself, so a caller still holding the old list from getSegments no longer sees
     * the program's segments.
     */
    private List<Segment> segments = new ArrayList<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /**
     * The program's name is its title.
     */
    public String getName() { return title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getProgramLogo() { return programLogo; }
    public void setProgramLogo(String programLogo) { this.programLogo = programLogo; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public ProgramGroupingStyle getGroupingStyle() { return groupingStyle; }
    public void setGroupingStyle(ProgramGroupingStyle groupingStyle) { this.groupingStyle = groupingStyle; }
    public String getShowId() { return showId; }
    public void setShowId(String showId) { this.showId = showId; }
    public String getDirectFeedUrl() { return directFeedUrl; }
    public void setDirectFeedUrl(String directFeedUrl) { this.directFeedUrl = directFeedUrl; }
    public int getStationId() { return stationId; }
    public void setStationId(int stationId) { this.stationId = stationId; }
    public List<Segment> getSegments() { return segments; }
    public void setSegments(List<Segment> segments) { this.segments = segments; }

    /**
     * A PBS show: opened as a show page instead of a segment list.
     */
    public boolean isShow() {
        // Only null and "" count as absent, so a show-id of " " still makes the program a show.
        return showId != null && !showId.isEmpty();
    }

    /**
     * The program's segments come from its own RSS feed instead of the station back-end.
     */
    public boolean isDirectFeed() {
        // Uses the same test as isShow: a direct-feed-url of "" gives false, and any other text,
        // even blanks, gives true.
        return directFeedUrl != null && !directFeedUrl.isEmpty();
    }

    @Override
    public String toString() {
        // A null title prints inside the quotes, for example Program{id=0, title='null'}.
        return "Program{id=" + id + ", title='" + title + "'}";
    }
}
