/*
 * Gives typed access to the news fragment's views: a LinearLayout, a PagedTabsView, an
 * ExpandableListView, a CirclePageIndicator and a ProgressBar. inflate builds the tree and passes
 * its root to bind. bind finds the five children in declared order and throws a
 * NullPointerException naming the first one not found. Otherwise it stores them, with the
 * LinearLayout root, in final fields that getRoot and callers read.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.CirclePageIndicator;
import com.calravel.pma.feature.main.view.PagedTabsView;

/**
 * Binds the views of R.layout.fragment_news.
 */
public final class FragmentNewsBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the passed root to LinearLayout, so another root type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout connectionProblemLayout;

  @NonNull
  public final PagedTabsView indicator;

  @NonNull
  public final ExpandableListView newsList;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentNewsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout connectionProblemLayout, @NonNull PagedTabsView indicator,
      @NonNull ExpandableListView newsList, @NonNull CirclePageIndicator pageIndicator,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.connectionProblemLayout = connectionProblemLayout;
    this.indicator = indicator;
    this.newsList = newsList;
    this.pageIndicator = pageIndicator;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so that inflate returns the layout root. addView then attaches it only
    // when requested, which fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Updated before each lookup; when a lookup fails, the block is left with id still naming that
    // view.
    int id;
    missingId: {
      id = R.id.connection_problem_layout;
      // Each lookup searches only below rootView and runs only if all earlier ones succeeded.
      LinearLayout connectionProblemLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionProblemLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      PagedTabsView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.news_list;
      ExpandableListView newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all five lookups found their views.
      return new FragmentNewsBinding((LinearLayout) rootView, connectionProblemLayout, indicator,
          newsList, pageIndicator, progressBar);
    }
    // Turns the failed ID into its package:type/entry name for the message; for example, a missing
    // list reports a name ending in :id/news_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
