/*
 * Gives typed access to the views of the live fragment's layout, including an embedded station
 * picker that gets its own binding. inflate creates the tree without attaching it first and passes
 * the root to bind. bind looks up six children in declared order and throws a NullPointerException
 * naming the first ID that is absent. The stations child is wrapped by
 * LayoutStationPickerBinding.bind before the next lookup, and this binding keeps that wrapper
 * rather than the raw view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingView;
import com.calravel.pma.feature.main.view.live.StationGroupView;

/**
 * Binds the views of R.layout.fragment_live.
 */
public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView background;

  @NonNull
  public final SwipeRefreshLayout stationGroupSwipeLayout;

  @NonNull
  public final StationGroupView stationGroupView;

  /**
   * Holds the binding for the included station picker, not the view itself; the picker's views are
   * reached through this object.
   */
  @NonNull
  public final LayoutStationPickerBinding stations;

  @NonNull
  public final UnderwritingView underwritingAdView;

  private FragmentLiveBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ImageView background, @NonNull SwipeRefreshLayout stationGroupSwipeLayout,
      @NonNull StationGroupView stationGroupView, @NonNull LayoutStationPickerBinding stations,
      @NonNull UnderwritingView underwritingAdView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.background = background;
    this.stationGroupSwipeLayout = stationGroupSwipeLayout;
    this.stationGroupView = stationGroupView;
    this.stations = stations;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true; the manual addView that follows puts
    // the layout root into parent. A null parent with true fails at addView.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Set before every lookup so the throw after the block can report which ID was missing.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.station_group_swipe_layout;
      SwipeRefreshLayout stationGroupSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationGroupSwipeLayout == null) {
        break missingId;
      }

      id = R.id.station_group_view;
      StationGroupView stationGroupView = ViewBindings.findChildViewById(rootView, id);
      if (stationGroupView == null) {
        break missingId;
      }

      id = R.id.stations;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View stations = ViewBindings.findChildViewById(rootView, id);
      if (stations == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the remaining lookup
      // runs.
      LayoutStationPickerBinding binding_stations = LayoutStationPickerBinding.bind(stations);

      id = R.id.underwriting_ad_view;
      UnderwritingView underwritingAdView = ViewBindings.findChildViewById(rootView, id);
      if (underwritingAdView == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout's top element is of
      // another type.
      return new FragmentLiveBinding((FrameLayout) rootView, adContainer, background,
          stationGroupSwipeLayout, stationGroupView, binding_stations, underwritingAdView);
    }
    // Resolves the int ID to its resource name for the message, so a missing background image
    // reports a name ending in :id/background.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
