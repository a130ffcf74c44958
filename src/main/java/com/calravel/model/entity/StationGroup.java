package com.calravel.model.entity;

import com.calravel.pma.common.rbm.entity.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stations the app shows, in hierarchy order: each first-level station followed by its child
 * stations (those whose parent-station-id names it). Stations of the back-end's group come before
 * the stations the user added; within each, the given order holds.
 */
public class StationGroup {
    private final List<Integer> groupStationIds;
    private final List<Station> stationsOrdered;
    private final List<Station> firstLevelStations = new ArrayList<>();

    public StationGroup(Collection<Station> stations) {
        this(stations, Collections.emptyList());
    }

    public StationGroup(Collection<Station> stations, List<Integer> groupStationIds) {
        this.groupStationIds = groupStationIds;
        List<Station> byGroup = new ArrayList<>();
        List<Station> added = new ArrayList<>();
        for (Station s : stations) {
            (groupStationIds.isEmpty() || groupStationIds.contains(s.getId()) ? byGroup : added).add(s);
        }
        byGroup.addAll(added);
        Set<Integer> ids = new HashSet<>();
        for (Station s : byGroup) {
            ids.add(s.getId());
        }
        List<Station> ordered = new ArrayList<>();
        for (Station parent : byGroup) {
            if (isFirstLevel(parent, ids)) {
                firstLevelStations.add(parent);
                ordered.add(parent);
                for (Station child : byGroup) {
                    if (!isFirstLevel(child, ids) && child.getParentStationId() == parent.getId()) {
                        ordered.add(child);
                    }
                }
            }
        }
        this.stationsOrdered = ordered;
    }

    private static boolean isFirstLevel(Station s, Set<Integer> ids) {
        Integer parentId = s.getParentStationId();
        return parentId == null || parentId == s.getId() || !ids.contains(parentId);
    }

    public List<Integer> getGroupStationIds() {
        return groupStationIds;
    }

    public List<Station> getStations() {
        return stationsOrdered;
    }

    public List<Station> getStationsOrdered() {
        return stationsOrdered;
    }

    public List<Station> getFirstLevelStations() {
        return firstLevelStations;
    }

    public Station get(int index) {
        return stationsOrdered.get(index);
    }

    /**
     * Null when the group has no such station.
     */
    public Station getById(int id) {
        for (Station s : stationsOrdered) {
            if (s.getId() == id) {
                return s;
            }
        }
        return null;
    }

    /**
     * -1 when the group has no such station.
     */
    public int getIndexById(int id) {
        for (int i = 0; i < stationsOrdered.size(); i++) {
            if (stationsOrdered.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The station followed by its children.
     */
    public List<Station> getChildStationsFor(Station station) {
        List<Station> children = new ArrayList<>();
        children.add(station);
        for (Station s : stationsOrdered) {
            if (s != station && s.getParentStationId() != null && s.getParentStationId() == station.getId()) {
                children.add(s);
            }
        }
        return children;
    }

    /**
     * The first-level station that holds the given one (itself when it is first-level).
     */
    public Station searchParent(Station station) {
        if (firstLevelStations.contains(station)) {
            return station;
        }
        Integer parentId = station.getParentStationId();
        Station parent = parentId == null ? null : getById(parentId);
        return parent == null ? station : parent;
    }

    /**
     * The first-level index of the station at the given index; 0 outside the group.
     */
    public int getParentIndexByChildIndex(int index) {
        if (index < 0 || index >= stationsOrdered.size()) {
            return 0;
        }
        return firstLevelStations.indexOf(searchParent(stationsOrdered.get(index)));
    }
}
