/*
 * Binds the on-demand layout. inflate builds R.layout.layout_on_demand, and bind looks up eight
 * child views by id: a PagedTabsView, a CirclePageIndicator, a ListView, a RecyclerView, a
 * ProgressBar and three LinearLayout containers. It then hands them with the root to the private
 * constructor. The root serves both as rootView and as onDemandTab. bind stops at the first id it
 * cannot find and throws a NullPointerException naming it, so a binding never has a null field.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.CirclePageIndicator;
import com.calravel.pma.feature.main.view.PagedTabsView;

public final class LayoutOnDemandBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PagedTabsView indicator;

    @NonNull
    public final ListView list;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final RecyclerView newsGrid;

    /**
     * Same object as rootView, exposed under the tab's name.
     */
    @NonNull
    public final RelativeLayout onDemandTab;

    @NonNull
    public final CirclePageIndicator pageIndicator;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout sideIndex;

    @NonNull
    public final LinearLayout streamsIndicatorContainer;

    private LayoutOnDemandBinding(@NonNull RelativeLayout rootView, @NonNull PagedTabsView indicator,
            @NonNull ListView list, @NonNull LinearLayout listContainer, @NonNull RecyclerView newsGrid,
            @NonNull RelativeLayout onDemandTab, @NonNull CirclePageIndicator pageIndicator,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout sideIndex,
            @NonNull LinearLayout streamsIndicatorContainer) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.list = list;
        this.listContainer = listContainer;
        this.newsGrid = newsGrid;
        this.onDemandTab = onDemandTab;
        this.pageIndicator = pageIndicator;
        this.progressBar = progressBar;
        this.sideIndex = sideIndex;
        this.streamsIndicatorContainer = streamsIndicatorContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOnDemandBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root receives no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOnDemandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Never attaches during inflation, so the returned view is the layout root that bind
        // expects. Attaching is a separate step below.
        View root = inflater.inflate(R.layout.layout_on_demand, parent, false);
        if (attachToParent) {
            // Calls addView on parent directly, so attachToParent true with a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOnDemandBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.indicator;
            // Looks only below the root and casts to PagedTabsView without checking, so a view of
            // another type under this id throws ClassCastException.
            PagedTabsView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.listContainer;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.news_grid;
            RecyclerView newsGrid = ViewBindings.findChildViewById(rootView, id);
            if (newsGrid == null) {
                break missingId;
            }

            // Although it sits between lookups, this cast does not change which missing id gets
            // reported. It throws ClassCastException if the root is not a RelativeLayout.
            RelativeLayout onDemandTab = (RelativeLayout) rootView;

            id = R.id.pageIndicator;
            CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.sideIndex;
            LinearLayout sideIndex = ViewBindings.findChildViewById(rootView, id);
            if (sideIndex == null) {
                break missingId;
            }

            id = R.id.streams_indicator_container;
            LinearLayout streamsIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (streamsIndicatorContainer == null) {
                break missingId;
            }

            return new LayoutOnDemandBinding((RelativeLayout) rootView, indicator, list, listContainer, newsGrid,
                    onDemandTab, pageIndicator, progressBar, sideIndex, streamsIndicatorContainer);
        }
        // id names the first lookup that failed. If everything through progress_bar exists but
        // sideIndex does not, id is R.id.sideIndex and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
