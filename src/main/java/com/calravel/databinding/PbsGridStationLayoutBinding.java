/*
 * Holds typed references to the views of pbs_grid_station_layout, whose root is a RelativeLayout.
 * The layout holds date navigation, program and time sheets, a progress bar and an empty-state
 * include. inflate inflates the layout and passes its root to bind. bind finds eleven required
 * children in a fixed order and wraps the empty include in its own binding. It constructs the
 * instance only when every view exists, and otherwise throws a NullPointerException naming the
 * first missing one.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.pbs.passport.view.SimpleTextBar;

public final class PbsGridStationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateCaption;

  @NonNull
  public final LinearLayout datePanel;

  /**
   * A binding over the include with the id empty, not a plain view; that include's views are
   * reached through it.
   */
  @NonNull
  public final PbsGridEmptyViewBinding empty;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final SimpleTextBar navigationBar;

  @NonNull
  public final LinearLayout programSheet;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout stationLayouts;

  @NonNull
  public final LinearLayout timeSheet;

  /**
   * Private, so only bind creates instances, and only after all eleven lookups succeed.
   */
  private PbsGridStationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateCaption, @NonNull LinearLayout datePanel,
      @NonNull PbsGridEmptyViewBinding empty, @NonNull Button leftButton,
      @NonNull SimpleTextBar navigationBar, @NonNull LinearLayout programSheet,
      @NonNull ProgressBar progressBar, @NonNull Button rightButton,
      @NonNull ScrollView scrollView, @NonNull LinearLayout stationLayouts,
      @NonNull LinearLayout timeSheet) {
    this.rootView = rootView;
    this.dateCaption = dateCaption;
    this.datePanel = datePanel;
    this.empty = empty;
    this.leftButton = leftButton;
    this.navigationBar = navigationBar;
    this.programSheet = programSheet;
    this.progressBar = progressBar;
    this.rightButton = rightButton;
    this.scrollView = scrollView;
    this.stationLayouts = stationLayouts;
    this.timeSheet = timeSheet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsGridStationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be turned into layout params and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsGridStationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false, so the inflater returns the layout root for bind. Attachment, if requested, is
    // done below.
    View root = inflater.inflate(R.layout.pbs_grid_station_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsGridStationLayoutBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that could not be found.
    int id;
    // Each failed lookup breaks out with id still holding that view, so only the first missing
    // view is reported. Later views are never checked.
    missingId: {
      id = R.id.date_caption;
      TextView dateCaption = ViewBindings.findChildViewById(rootView, id);
      if (dateCaption == null) {
        break missingId;
      }

      id = R.id.date_panel;
      LinearLayout datePanel = ViewBindings.findChildViewById(rootView, id);
      if (datePanel == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // Binding the empty include right away checks its own required views. A view missing inside
      // it throws from here, before left_button is looked up.
      PbsGridEmptyViewBinding binding_empty = PbsGridEmptyViewBinding.bind(empty);

      id = R.id.left_button;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      SimpleTextBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.program_sheet;
      LinearLayout programSheet = ViewBindings.findChildViewById(rootView, id);
      if (programSheet == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.station_layouts;
      LinearLayout stationLayouts = ViewBindings.findChildViewById(rootView, id);
      if (stationLayouts == null) {
        break missingId;
      }

      id = R.id.time_sheet;
      LinearLayout timeSheet = ViewBindings.findChildViewById(rootView, id);
      if (timeSheet == null) {
        break missingId;
      }

      // The order must match the constructor. Many arguments share a type (four LinearLayouts, two
      // Buttons), so a swap would still compile and silently mix up fields.
      return new PbsGridStationLayoutBinding((RelativeLayout) rootView, dateCaption, datePanel,
          binding_empty, leftButton, navigationBar, programSheet, progressBar, rightButton,
          scrollView, stationLayouts, timeSheet);
    }
    // For example, if time_sheet is absent, every earlier lookup succeeded and id is
    // R.id.time_sheet. The message becomes "Missing required view with ID: " plus a name of the
    // form package:id/time_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
