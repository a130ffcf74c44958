/*
 * Wraps the day delimiter row of the visual grid. It is a LinearLayout root holding one TextView,
 * reached through pbsScheduleVisualDayDelimiter. Inflating or binding an existing view both end in
 * bind, which returns the binding only if that TextView is found under the root.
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

public final class PbsVisualGridV2ItemDayDelimiterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pbsScheduleVisualDayDelimiter;

  private PbsVisualGridV2ItemDayDelimiterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pbsScheduleVisualDayDelimiter) {
    this.rootView = rootView;
    this.pbsScheduleVisualDayDelimiter = pbsScheduleVisualDayDelimiter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemDayDelimiterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemDayDelimiterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching happens in the branch
    // below, which throws if attachToParent is true and the parent is null.
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_day_delimiter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemDayDelimiterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, any failure reports pbs_schedule_visual_day_delimiter. The view
    // returned for that id must be a TextView, or the assignment throws ClassCastException.
    missingId: {
      id = R.id.pbs_schedule_visual_day_delimiter;
      TextView pbsScheduleVisualDayDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (pbsScheduleVisualDayDelimiter == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw.
      return new PbsVisualGridV2ItemDayDelimiterBinding((LinearLayout) rootView,
          pbsScheduleVisualDayDelimiter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
