/*
 * Gives typed access to the three required children of the item_live_rss layout: a
 * HorizontalChipFilterView, a RecyclerView and a ProgressBar under a LinearLayout root. The
 * inflate overloads create the view tree and hand it to bind. bind checks the children in the
 * order filter, news_grid_view, progress_bar and stops at the first one that is absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

/**
 * Binds the views of R.layout.item_live_rss.
 */
public final class ItemLiveRssBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalChipFilterView filter;

  @NonNull
  public final RecyclerView newsGridView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemLiveRssBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalChipFilterView filter, @NonNull RecyclerView newsGridView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.filter = filter;
    this.newsGridView = newsGridView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRssBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the inflater from attaching the root. The root is added
    // below only on request, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_live_rss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRssBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id on the missing view.
    // getResourceName then turns that int into the resource's full name for the exception message.
    missingId: {
      id = R.id.filter;
      HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.news_grid_view;
      RecyclerView newsGridView = ViewBindings.findChildViewById(rootView, id);
      if (newsGridView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout or the cast
      // fails.
      return new ItemLiveRssBinding((LinearLayout) rootView, filter, newsGridView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
