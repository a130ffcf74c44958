/*
 * Wraps the loading row of the visual grid: a LinearLayout root with one FrameLayout child. The
 * child is found under the same id name as the day delimiter row's TextView. Every creation path
 * ends in bind, which throws if that child is absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class PbsVisualGridV2ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout pbsScheduleVisualDayDelimiter;

  private PbsVisualGridV2ItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout pbsScheduleVisualDayDelimiter) {
    this.rootView = rootView;
    this.pbsScheduleVisualDayDelimiter = pbsScheduleVisualDayDelimiter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, and the branch below adds the root itself. A true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // In this layout, the view under pbs_schedule_visual_day_delimiter must be a FrameLayout,
    // because the found view is assigned to that type. Any other view type there throws
    // ClassCastException, not the missing-view error.
    missingId: {
      id = R.id.pbs_schedule_visual_day_delimiter;
      FrameLayout pbsScheduleVisualDayDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (pbsScheduleVisualDayDelimiter == null) {
        break missingId;
      }

      return new PbsVisualGridV2ItemLoadingBinding((LinearLayout) rootView,
          pbsScheduleVisualDayDelimiter);
    }
    // Reached only when the single lookup returned null, so the message always names this one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
