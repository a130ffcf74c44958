/*
 * Holds the time label of one pbs_grid_time_sheet_item cell under a FrameLayout root. inflate
 * inflates the cell and passes its root to bind, which looks up the single time view and throws a
 * NullPointerException naming it if absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class PbsGridTimeSheetItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView time;

  /**
   * Private, so an instance exists only after bind has found the time view.
   */
  private PbsGridTimeSheetItemBinding(@NonNull FrameLayout rootView, @NonNull TextView time) {
    this.rootView = rootView;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsGridTimeSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsGridTimeSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the cell root. Attaching happens separately below.
    View root = inflater.inflate(R.layout.pbs_grid_time_sheet_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsGridTimeSheetItemBinding bind(@NonNull View rootView) {
    int id = R.id.time;
    TextView time = ViewBindings.findChildViewById(rootView, id);
    if (time == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(id)));
    }

    // The cast requires the cell root to be a FrameLayout, or it throws a ClassCastException.
    return new PbsGridTimeSheetItemBinding((FrameLayout) rootView, time);
  }
}
