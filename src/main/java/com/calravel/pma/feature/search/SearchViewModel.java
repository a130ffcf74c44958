/*
 * Holds the search state. Every keyword or filter change publishes a new SearchParams, and
 * switchMap turns each one into paged results from performSearch, dropping the previous stream. A
 * MediatorLiveData derives the loading flag from the same two streams.
 */
package com.calravel.pma.feature.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.google.common.base.MoreObjects;
import com.calravel.pma.common.rbm.entity.Segment;

import kotlin.jvm.functions.Function1;

public class SearchViewModel extends ViewModel {

    private static final String TAG = "SearchViewModel";

    private final SearchInteractor interactor = new SearchInteractor();
    private final MutableLiveData<SearchParams> searchParams = new MutableLiveData<>();

    /**
     * switchMap runs only while searchResults is observed, either directly or through loading.
     */
    private final LiveData<PagedList<Segment>> searchResults = Transformations.switchMap(searchParams,
            (Function1<SearchParams, LiveData<PagedList<Segment>>>) SearchInteractor::performSearch);
    private final MediatorLiveData<Boolean> loading = new MediatorLiveData<>();

    private final LiveData<Toggles> filter;

    public SearchViewModel() {
        // Loading turns true when new params are set and false when the matching results arrive.
        // For example, a submit sets it to true, and the next PagedList sets it back to false.
        loading.addSource(searchParams, params -> loading.setValue(true));
        loading.addSource(searchResults, data -> loading.setValue(false));
        // Set here from the interactor and updated whenever the station filter toggle changes.
        filter = new MutableLiveData<>(interactor.getUseToggles() ? Toggles.THIS_STATION : Toggles.HIDE);
    }

    public void setKeywords(String searchString) {
        searchParams.setValue(getLastSearchParam().keywords(searchString));
    }

    public void setStationFilter(Toggles filter) {
        Integer stationId = null;
        // Any filter other than THIS_STATION leaves the station id null, so ALL searches without a
        // station.
        if (filter == Toggles.THIS_STATION) {
            stationId = interactor.getStationId();
        }
        ((MutableLiveData<Toggles>) this.filter).setValue(filter);
        searchParams.setValue(getLastSearchParam().stationGroupdId(stationId));
    }

    public LiveData<PagedList<Segment>> getSearchResults() {
        return searchResults;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Toggles> stationFilter() {
        return filter;
    }

    public void onSearchClearClicked() {
        searchParams.setValue(getLastSearchParam().keywords(""));
    }

    private SearchParams getLastSearchParam() {
        SearchParams result = searchParams.getValue();
        // Before any search, the interactor's initial params serve as the base, so the first
        // keyword or filter change builds on them.
        if (result == null) {
            result = interactor.getInitialSearchParams();
        }
        return result;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("searchParams", searchParams)
                .toString();
    }

    /**
     * HIDE hides the toggle group, while ALL and THIS_STATION select its two buttons.
     */
    enum Toggles { HIDE, ALL, THIS_STATION }
}
