package com.calravel.pma.feature.search;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.rbm.RbmApi;

import java.util.Collections;
import java.util.List;

/**
 * Searches the station back-end's segments page by page.
 */
public class SearchInteractor {
    static final int PAGE_SIZE = 20;

    private final SettingsProvider settings = Dependencies.get().settingsProvider();

    /**
     * The station filter is offered only when the app holds more than one station.
     */
    public boolean getUseToggles() {
        return settings.getAllStationIds().size() > 1;
    }

    /**
     * The station on the live screen, else the home station.
     */
    public int getStationId() {
        int selected = settings.getSelectedStationId();
        return selected != 0 ? selected : settings.getStationId();
    }

    /**
     * No keywords; kept to this station when the filter is offered (it starts on this station).
     */
    public SearchParams getInitialSearchParams() {
        return new SearchParams("", getUseToggles() ? getStationId() : null);
    }

    /**
     * Blank keywords give an empty list without asking the back-end.
     */
    public static LiveData<PagedList<Segment>> performSearch(SearchParams params) {
        RbmApi rbmApi = Dependencies.get().rbmApi();
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        return new LivePagedListBuilder<>(new DataSource.Factory<Integer, Segment>() {
            @NonNull
            @Override
            public DataSource<Integer, Segment> create() {
                return new SearchDataSource(rbmApi, params);
            }
        }, config).build();
    }

    static class SearchDataSource extends PositionalDataSource<Segment> {
        private final RbmApi rbmApi;
        private final SearchParams params;

        SearchDataSource(RbmApi rbmApi, SearchParams params) {
            this.rbmApi = rbmApi;
            this.params = params;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams p, @NonNull LoadInitialCallback<Segment> callback) {
            callback.onResult(load(0, p.requestedLoadSize), 0);
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams p, @NonNull LoadRangeCallback<Segment> callback) {
            callback.onResult(load(p.startPosition, p.loadSize));
        }

        private List<Segment> load(int offset, int limit) {
            if (params.getKeywords().trim().isEmpty()) {
                return Collections.emptyList();
            }
            return rbmApi.searchSegments(params.getKeywords().trim(), offset, limit, null, params.getStationGroupId());
        }
    }
}
