/*
 * Binds the station screen of the visual grid: a navigation bar of the app's SimpleTextBar type, a
 * progress bar and a RecyclerView, under a LinearLayout root. A caller inflates through either
 * overload, or binds an existing view. bind then confirms all three children exist before building
 * the binding, so the fields are set once and never null.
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
import com.calravel.pma.feature.pbs.passport.view.SimpleTextBar;

public final class PbsVisualGridV2StationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleTextBar navigationBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private PbsVisualGridV2StationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleTextBar navigationBar, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2StationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2StationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. When attachToParent is true, the branch below adds
    // it, and it throws on a null parent.
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_station_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2StationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // navigation_bar is searched first, then progress_bar, then recycler_view. The first one
    // absent is the one named in the error. The view under navigation_bar must be a SimpleTextBar,
    // or the assignment throws ClassCastException.
    missingId: {
      id = R.id.navigation_bar;
      SimpleTextBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new PbsVisualGridV2StationLayoutBinding((LinearLayout) rootView, navigationBar,
          progressBar, recyclerView);
    }
    // id still holds the failed lookup's id here, and getResourceName converts it to a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
