/*
 * Binds the row layout of an on-demand program segment: a LinearLayout root with a description and
 * a title TextView. inflate builds the row from its layout resource and passes it to bind, which
 * returns a binding only when both texts are found.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainItemOndemandProgramSegmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView segmentDescription;

  @NonNull
  public final TextView segmentTitle;

  private MainItemOndemandProgramSegmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView segmentDescription, @NonNull TextView segmentTitle) {
    this.rootView = rootView;
    this.segmentDescription = segmentDescription;
    this.segmentTitle = segmentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainItemOndemandProgramSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and false, the row receives the parent's layout params without being added,
   * which suits a RecyclerView that attaches rows itself; true needs a non-null parent.
   */
  @NonNull
  public static MainItemOndemandProgramSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_item_ondemand_program_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainItemOndemandProgramSegmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing id is reported below.
    int id;
    missingId: {
      // Description is checked before title, so a layout lacking both reports segment_description.
      id = R.id.segment_description;
      TextView segmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (segmentDescription == null) {
        break missingId;
      }

      id = R.id.segment_title;
      TextView segmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (segmentTitle == null) {
        break missingId;
      }

      // A top element other than a LinearLayout throws ClassCastException here.
      return new MainItemOndemandProgramSegmentBinding((LinearLayout) rootView, segmentDescription,
          segmentTitle);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
