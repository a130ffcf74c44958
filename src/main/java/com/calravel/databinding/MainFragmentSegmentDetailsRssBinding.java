/*
 * Binds the RSS segment details fragment layout, whose root is a CoordinatorLayout, exposing ten
 * descendants: app bar, barrier, collapsing toolbar, chip filter, header container, header image,
 * subtitle and title, a RecyclerView and a toolbar. inflate creates the tree and calls bind, which
 * checks the ids in a fixed order and constructs the object only when all ten are present, so
 * field reads need no null checks. findChildViewById searches the whole subtree below the root, so
 * how deeply a view is nested does not affect its lookup.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

public final class MainFragmentSegmentDetailsRssBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Barrier is a ConstraintLayout helper view; it is required like any other child, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * An app widget type; its lookup is typed by this declaration, so a different class under this
   * id throws ClassCastException.
   */
  @NonNull
  public final HorizontalChipFilterView filter;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The androidx appcompat Toolbar; a framework android.widget.Toolbar under this id would fail
   * the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private MainFragmentSegmentDetailsRssBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Barrier barrier,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull HorizontalChipFilterView filter,
      @NonNull ConstraintLayout headerConstraintLayout, @NonNull ImageView headerImageView,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barrier = barrier;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.filter = filter;
    this.headerConstraintLayout = headerConstraintLayout;
    this.headerImageView = headerImageView;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; the branch below adds the view, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_fragment_segment_details_rss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barrier;
      // Order matters for the report: if both barrier and toolbar are missing, the block exits
      // here with id holding R.id.barrier and toolbar is never looked up.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.filter;
      // Assignment to HorizontalChipFilterView fixes the generic type of this lookup.
      HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.header_constraint_layout;
      ConstraintLayout headerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.header_image_view;
      ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all ten lookups succeed; any other top
      // element throws ClassCastException.
      return new MainFragmentSegmentDetailsRssBinding((CoordinatorLayout) rootView, appBarLayout,
          barrier, collapsingToolbarLayout, filter, headerConstraintLayout, headerImageView,
          headerSubtitle, headerTitle, recyclerView, toolbar);
    }
    // getResourceName maps the failed id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
