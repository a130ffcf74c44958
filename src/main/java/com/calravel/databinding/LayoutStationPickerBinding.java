/*
 * Binds the station picker layout, whose LinearLayout root doubles as the indicator container, to
 * a page indicator and a PagedTabsView. inflate builds R.layout.layout_station_picker and passes
 * the root to bind; bind performs two id lookups, throwing a NullPointerException naming the first
 * missing one.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.CirclePageIndicator;
import com.calravel.pma.feature.main.view.PagedTabsView;

public final class LayoutStationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final PagedTabsView tabs;

  private LayoutStationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout indicatorContainer, @NonNull CirclePageIndicator pageIndicator,
      @NonNull PagedTabsView tabs) {
    this.rootView = rootView;
    this.indicatorContainer = indicatorContainer;
    this.pageIndicator = pageIndicator;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; addView below attaches only when asked, and needs a non-null parent
    // then.
    View root = inflater.inflate(R.layout.layout_station_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as indicatorContainer, so no lookup is made for it; a root of
      // another type fails here with ClassCastException before any id is checked.
      LinearLayout indicatorContainer = (LinearLayout) rootView;

      id = R.id.pageIndicator;
      // findChildViewById looks below rootView, so these ids must belong to descendants, not to
      // the root.
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.tabs;
      PagedTabsView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The same root object is passed twice, so rootView and indicatorContainer always refer to
      // one view.
      return new LayoutStationPickerBinding((LinearLayout) rootView, indicatorContainer,
          pageIndicator, tabs);
    }
    // id is pageIndicator or tabs here, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
