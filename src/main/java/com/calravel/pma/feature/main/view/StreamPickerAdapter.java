/*
 * Holds the stations behind a tab strip, their selected index, and a test of which stations may
 * appear. The two shared instances start empty and differ only in that test. setAnyAvailable in
 * StreamPickers fills them with the passing stations. The TabPageAdapter methods feed a tab strip:
 * they return titles and active or inactive icon URLs.
 */
package com.calravel.pma.feature.main.view;

import com.calravel.pma.common.rbm.entity.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stations of a station picker's tabs. Top-level stations show their header logos, channels
 * their channel logos; a station without a logo shows its name.
 */
public class StreamPickerAdapter implements TabPageAdapter {
    private final boolean headerLogos;
    private final Predicate<Station> available;
    private List<Station> stations;
    /**
     * -1 means nothing selected; no setter checks the value against the list size.
     */
    private int selectedIndex = -1;

    public StreamPickerAdapter(List<Station> stations, boolean headerLogos) {
        this(stations, headerLogos, station -> true);
    }

    private StreamPickerAdapter(List<Station> stations, boolean headerLogos, Predicate<Station> available) {
        // A null list becomes empty, and any other list is copied, so later changes by the caller
        // do not reach the adapter.
        this.stations = stations == null ? new ArrayList<>() : new ArrayList<>(stations);
        this.headerLogos = headerLogos;
        this.available = available;
    }

    /**
     * Both shared instances use header logos and begin with no stations; the news one admits only
     * stations with at least one news feed.
     */
    private static final StreamPickerAdapter NEWS = new StreamPickerAdapter(null, true, station -> !station.getNewsFeeds().isEmpty());
    private static final StreamPickerAdapter ON_DEMAND = new StreamPickerAdapter(null, true, station -> true);

    /** Picks among the stations that have news feeds; one instance, shared by the news screens. */
    public static StreamPickerAdapter getNewsInstance() {
        return NEWS;
    }

    /** Picks among all stations, for their on-demand programs. */
    public static StreamPickerAdapter getOnDemandInstance() {
        return ON_DEMAND;
    }

    public boolean isAvailable(Station station) {
        return available.test(station);
    }

    public List<Station> getStations() {
        // Returns the adapter's own list, not a copy.
        return stations;
    }

    public void setStations(List<Station> stations) {
        this.stations = new ArrayList<>(stations);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Station get(int position) {
        return stations.get(position);
    }

    /** -1 when no station has this id. */
    public int getStationIndexById(int stationId) {
        for (int i = 0; i < stations.size(); i++) {
            // On duplicate ids the first match wins.
            if (stations.get(i).getId() == stationId) return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public String getPageTitle(int position) {
        Station station = get(position);
        // A station with an active icon gets a null title so its icon is shown instead. For
        // example, with an active header logo set, the result is null even when a display name
        // exists. Without an icon, displayName is used, falling back to name.
        if (getActiveIcon(position) != null) return null;
        return station.getDisplayName() != null ? station.getDisplayName() : station.getName();
    }

    @Override
    public String getActiveIcon(int position) {
        Station station = get(position);
        // headerLogos chooses the header logo pair; otherwise the channel logo pair is used.
        return headerLogos ? station.getActiveHeaderLogoUrl() : station.getChannelActiveLogo();
    }

    @Override
    public String getInactiveIcon(int position) {
        Station station = get(position);
        return headerLogos ? station.getHeaderLogoUrl() : station.getChannelInactiveLogo();
    }
}
