/*
 * A read-only view of one station-news-feed entry. It has no setters, so only the XML reader fills
 * the fields. A missing news-feed-id leaves the id at 0, and a missing title or url leaves that
 * field null.
 */
package com.calravel.pma.common.rbm.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One of a station's news feeds (an RSS address and its title).
 */
@Root(name = "station-news-feed", strict = false)
public class NewsFeed implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "news-feed-id", required = false)
    private int id;

    @Element(name = "news-feed-title", required = false)
    private String title;

    @Element(name = "news-feed-url", required = false)
    private String url;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
