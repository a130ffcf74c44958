/*
 * Immutable description of a segment search: keywords, never null, plus an optional station group
 * id. Each copy method returns a new instance with one part replaced. equals and hashCode cover
 * both parts, so two searches with the same text and station compare equal. For example, new
 * SearchParams(null, 3) equals new SearchParams("", 3).
 */
package com.calravel.pma.feature.search;

import androidx.annotation.Nullable;

import com.google.common.base.MoreObjects;

import java.util.Objects;

/**
 * What to search for: keywords and, to keep to one station, its id. Immutable: each change gives
 * a new instance.
 */
public final class SearchParams {
    private final String keywords;
    @Nullable
    private final Integer stationGroupId;

    public SearchParams(String keywords, @Nullable Integer stationGroupId) {
        // Null becomes an empty string, so getKeywords never returns null and equals can call
        // keywords.equals directly.
        this.keywords = keywords == null ? "" : keywords;
        this.stationGroupId = stationGroupId;
    }

    public String getKeywords() {
        return keywords;
    }

    @Nullable
    public Integer getStationGroupId() {
        return stationGroupId;
    }

    public SearchParams keywords(String keywords) {
        return new SearchParams(keywords, stationGroupId);
    }

    public SearchParams stationGroupdId(@Nullable Integer stationGroupId) {
        return new SearchParams(keywords, stationGroupId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchParams)) return false;
        SearchParams that = (SearchParams) o;
        // Objects.equals treats two null station ids as equal, so two searches without a station
        // filter match.
        return keywords.equals(that.keywords) && Objects.equals(stationGroupId, that.stationGroupId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keywords, stationGroupId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("keywords", keywords)
                .add("stationGroupId", stationGroupId)
                .toString();
    }
}
