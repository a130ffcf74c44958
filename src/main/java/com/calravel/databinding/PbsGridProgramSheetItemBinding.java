/*
 * Holds typed references to the three views of one pbs_grid_program_sheet_item row: an alarm
 * control, a shrinking description and a title, under a LinearLayout root. inflate inflates the
 * row and passes its root to bind. bind resolves the three children in order and throws a
 * NullPointerException naming the first one it cannot find.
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
import com.calravel.pma.feature.pbs.tvss.ui.ShrinkingTextView;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ScheduleAlarmView;

public final class PbsGridProgramSheetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ScheduleAlarmView from the project's alarm package; its behaviour lives in that class, and
   * this binding only holds the reference.
   */
  @NonNull
  public final ScheduleAlarmView itemAlarm;

  @NonNull
  public final ShrinkingTextView itemDescription;

  @NonNull
  public final TextView itemTitle;

  /**
   * Private; instances come only from bind, after all three views were found.
   */
  private PbsGridProgramSheetItemBinding(@NonNull LinearLayout rootView,
      @NonNull ScheduleAlarmView itemAlarm, @NonNull ShrinkingTextView itemDescription,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemAlarm = itemAlarm;
    this.itemDescription = itemDescription;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsGridProgramSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsGridProgramSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params. Attaching is done separately, so bind receives
    // the row's root rather than the parent.
    View root = inflater.inflate(R.layout.pbs_grid_program_sheet_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsGridProgramSheetItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that could not be found.
    int id;
    // Breaking out at the first null leaves id naming that view for the error message below. For
    // example, a missing item_description skips the item_title lookup entirely.
    missingId: {
      id = R.id.item_alarm;
      ScheduleAlarmView itemAlarm = ViewBindings.findChildViewById(rootView, id);
      if (itemAlarm == null) {
        break missingId;
      }

      id = R.id.item_description;
      ShrinkingTextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout, or it throws a ClassCastException.
      return new PbsGridProgramSheetItemBinding((LinearLayout) rootView, itemAlarm, itemDescription,
          itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
