/*
 * Holds a bookmark as a plain mutable bean with no XML mapping, so every field is set by code: the
 * ids and rating read 0 until set, and the references read null. Program and Segment are both
 * Serializable, so serializing a bookmark also writes the program and segment it points at.
 */
package com.calravel.pma.common.rbm.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A listener's bookmark: a segment of a program, or a moment of a station's live stream whose
 * segment becomes available later (segment-expected-at).
 */
public class Bookmark implements Serializable {
    /**
     * Fixed at 1, so fields added later still let older serialized bookmarks read back, with the
     * new fields at null or 0.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int rating;
    private int stationId;
    private Date time;
    private Date segmentExpectedAt;
    private Program program;
    private Segment segment;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
    public int getStationId() { return stationId; }
    public void setStationId(int stationId) { this.stationId = stationId; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public Date getSegmentExpectedAt() { return segmentExpectedAt; }
    public void setSegmentExpectedAt(Date segmentExpectedAt) { this.segmentExpectedAt = segmentExpectedAt; }
    public Program getProgram() { return program; }
    public void setProgram(Program program) { this.program = program; }
    public Segment getSegment() { return segment; }
    public void setSegment(Segment segment) { this.segment = segment; }
}
