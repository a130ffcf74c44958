/*
 * Binds the layout_add_station layout, whose LinearLayout root also serves as the addStation
 * field. It also exposes four children: a TabPageIndicator, its container, a ListView and a side
 * index layout. inflate builds the tree and delegates to bind, which finds the children by ID in
 * order and throws naming the first missing one.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.main.view.TabPageIndicator;

public final class LayoutAddStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final LinearLayout addStation;

  @NonNull
  public final TabPageIndicator indicator;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout sideIndex;

  private LayoutAddStationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addStation,
      @NonNull TabPageIndicator indicator, @NonNull LinearLayout indicatorContainer,
      @NonNull ListView list, @NonNull LinearLayout sideIndex) {
    this.rootView = rootView;
    this.addStation = addStation;
    this.indicator = indicator;
    this.indicatorContainer = indicatorContainer;
    this.list = list;
    this.sideIndex = sideIndex;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static LayoutAddStationBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutAddStationBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent is used only for layout params during inflation. Attachment happens below and only
  // when attachToParent is true, which requires a non-null parent.
  View root = inflater.inflate(R.layout.layout_add_station, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LayoutAddStationBinding bind(@NonNull View rootView) {
  int id;
  missingId: {
    // The root view itself is the addStation layout.
    LinearLayout addStation = (LinearLayout) rootView;

    // addStation needs no lookup and cannot trigger a break, so the first ID that can be reported
    // is indicator.
    id = R.id.indicator;
    TabPageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
    if (indicator == null) {
      break missingId;
    }

    id = R.id.indicator_container;
    LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
    if (indicatorContainer == null) {
      break missingId;
    }

    id = R.id.list;
    ListView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) {
      break missingId;
    }

    id = R.id.sideIndex;
    LinearLayout sideIndex = ViewBindings.findChildViewById(rootView, id);
    if (sideIndex == null) {
      break missingId;
    }

    // rootView is cast twice, here and for addStation. A root that is not a LinearLayout therefore
    // fails with ClassCastException at the first cast, before any lookup runs.
    return new LayoutAddStationBinding((LinearLayout) rootView, addStation, indicator,
        indicatorContainer, list, sideIndex);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
