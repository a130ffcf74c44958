/*
 * Shows a keyword search screen. A SearchView in the action bar sends submitted queries to
 * SearchViewModel, a toggle group chooses between this station and all stations, and a
 * RecyclerView lists the paged Segment results. The fragment forwards input to the view model and
 * renders its three LiveData streams, which onCreate observes with the fragment as lifecycle
 * owner. The toggle group is bound in onCreateView, and the search field is built when the options
 * menu is created.
 */
package com.calravel.pma.feature.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.common.base.MoreObjects;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.pma.common.android.view.ViewsKt;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.pma.common.view.SearchViewExtKt;
import com.calravel.pma.core.navigation.OnSegmentClickHelperKt;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.utils.DialogUtils;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    private static final String TAG = "SearchFragment";

    private final SearchResultAdapter adapter = new SearchResultAdapter();
    /**
     * Kept in a field so that updateToggleGroup can remove and re-add this same instance around
     * its own calls to check().
     */
    private final MaterialButtonToggleGroup.OnButtonCheckedListener toggleListener = (group, checkedId, isChecked) -> setStationToggle(checkedId, isChecked);

    private SearchViewModel vm;
    private SearchView searchView;
    private MaterialButtonToggleGroup toggleGroup;

    /**
     * Non-null only while a dialog is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm = new ViewModelProvider(this).get(SearchViewModel.class);
        vm.getSearchResults().observe(this, this::updateList);
        vm.getLoading().observe(this, this::displayProgress);
        vm.stationFilter().observe(this, this::updateToggleGroup);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(inflater.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.getDrawable().setColorFilter(Res.color(R.color.search_item_divider), PorterDuff.Mode.SRC);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        StationLayout stationLayout = new StationLayout();
        stationLayout.setHeaderTitle(Res.str(R.string.menu_search_title));
        Station station = MetricsHelper.createFakeSearchStation();

        // The header layout and station are built once per view and shared by every click, so all
        // results open with the same search title and station.
        adapter.setOnItemClickListener(segment -> OnSegmentClickHelperKt.handleSegmentClick(requireContext(), stationLayout, segment, station));
        toggleGroup = view.findViewById(R.id.toggles);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        @Nullable ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_search_title);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu so that only the entries from search_menu remain.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        @Nullable ActionBar actionBar = getActionBar();
        // The action bar's themed context makes the SearchView follow the toolbar's theme; without
        // an action bar, the fragment's own context is used instead.
        Context context = actionBar == null ? requireContext() : actionBar.getThemedContext();

        searchView = new SearchView(context);
        searchView.setQueryHint(getString(R.string.enter_keywords_hint));
        searchView.setOnQueryTextListener(this);

        MenuItem menuItem = menu.findItem(R.id.menu_search);
        menuItem.setIcon(R.drawable.abc_ic_search_api_material);
        menuItem.setActionView(searchView);

        int showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;
        menuItem.setShowAsAction(showAsAction);
        // Expanding at once shows an open search field as soon as the menu appears, rather than
        // just the icon.
        menuItem.expandActionView();

        View closeBtn = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        // Replaces the default close action. The text is cleared without submitting, and the view
        // model reruns the search with empty keywords while keeping the station filter.
        closeBtn.setOnClickListener(v -> {
            if (vm != null) {
                searchView.setQuery("", false);
                vm.onSearchClearClicked();
            }
        });

        SearchViewExtKt.setAllTextsColor(searchView, R.color.actionbar_icons);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView's default handling, so searches run only on
        // submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        onSearchSubmit(query);
        // Returning true marks the submit as handled here, so SearchView skips its own default
        // action.
        return true;
    }

    private void setStationToggle(int checkedId, boolean isChecked) {
        // Switching buttons also fires an unchecked event for the old button. Ignoring it means
        // the view model gets one update per switch.
        if (isChecked) {
            final SearchViewModel.Toggles filter;
            if (checkedId == R.id.toggle_search_station) {
                filter = SearchViewModel.Toggles.THIS_STATION;
            } else {
                filter = SearchViewModel.Toggles.ALL;
            }
            vm.setStationFilter(filter);
        }
    }

    private void updateToggleGroup(SearchViewModel.Toggles filter) {
        // Skips updates that arrive while no view has been inflated.
        if (toggleGroup == null) return;

        if (filter == SearchViewModel.Toggles.HIDE) {
            ViewsKt.setDisplaying(toggleGroup, false);
            // With every listener removed while the group is hidden, no filter change can come
            // from it until a visible state re-adds toggleListener.
            toggleGroup.clearOnButtonCheckedListeners();
        } else {
            ViewsKt.setDisplaying(toggleGroup, true);
            // The listener is detached around check() so the programmatic selection does not call
            // setStationToggle. That call would set the filter again and re-trigger this observer.
            toggleGroup.removeOnButtonCheckedListener(toggleListener);

            int checkedId = filter == SearchViewModel.Toggles.THIS_STATION ? R.id.toggle_search_station : R.id.toggle_search_all;
            toggleGroup.check(checkedId);

            toggleGroup.addOnButtonCheckedListener(toggleListener);
        }
    }

    private void updateList(PagedList<Segment> data) {
        adapter.submitList(data);
    }

    private void displayProgress(boolean show) {
        if (show)  {
            showProgress();
        } else {
            hideProgress();
        }
    }

    private void onSearchSubmit(String query) {
        vm.setKeywords(query);
        // Dropping focus ends editing in the field once the query is sent.
        searchView.clearFocus();
    }

    private void showProgress()
    {
        // Dismisses any dialog already shown, so a repeated loading=true neither stacks dialogs
        // nor loses the reference to one.
        hideProgress();
        progressDialog = DialogUtils.showProgressDialog(getActivity());
    }

    private void hideProgress()
    {
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public String toString() {
        // Prints only the class name with empty braces, because no fields are added.
        return MoreObjects.toStringHelper(this)
                .toString();
    }
}
