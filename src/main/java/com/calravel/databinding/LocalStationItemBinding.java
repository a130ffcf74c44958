/*
 * Binds a local station list row, a RelativeLayout with three TextViews for distance, name and
 * tag, to typed fields. inflate builds R.layout.local_station_item and passes the root to bind,
 * which looks up each id in order and throws a NullPointerException naming the first missing one;
 * otherwise it builds an immutable binding whose fields are all non-null.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LocalStationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addStationDistance;

  @NonNull
  public final TextView addStationName;

  @NonNull
  public final TextView addStationTag;

  private LocalStationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addStationDistance, @NonNull TextView addStationName,
      @NonNull TextView addStationTag) {
    this.rootView = rootView;
    this.addStationDistance = addStationDistance;
    this.addStationName = addStationName;
    this.addStationTag = addStationTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the explicit addView attaches instead, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.local_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStationItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.add_station_distance;
      // Looks only below rootView; distance is checked first, so with several views absent the
      // error names add_station_distance.
      TextView addStationDistance = ViewBindings.findChildViewById(rootView, id);
      if (addStationDistance == null) {
        break missingId;
      }

      id = R.id.add_station_name;
      TextView addStationName = ViewBindings.findChildViewById(rootView, id);
      if (addStationName == null) {
        break missingId;
      }

      id = R.id.add_station_tag;
      TextView addStationTag = ViewBindings.findChildViewById(rootView, id);
      if (addStationTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LocalStationItemBinding((RelativeLayout) rootView, addStationDistance,
          addStationName, addStationTag);
    }
    // For a missing tag view this gives com.calravel:id/add_station_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
