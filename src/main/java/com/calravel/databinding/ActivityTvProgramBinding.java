/*
 * Holds typed references to the views of the activity_tv_program layout. inflate inflates it and
 * passes the root to bind. bind looks up seven required views by id in order and casts the root to
 * ScrollView, throwing a NullPointerException that names the first missing resource.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ScheduleAlarmView;

public final class ActivityTvProgramBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ScheduleAlarmView itemAlarm;

  @NonNull
  public final TextView programName;

  @NonNull
  public final LinearLayout reminder;

  @NonNull
  public final ImageView schedule;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Private so that only bind creates instances, once all seven views are found.
   */
  private ActivityTvProgramBinding(@NonNull ScrollView rootView, @NonNull ImageView image,
      @NonNull ScheduleAlarmView itemAlarm, @NonNull TextView programName,
      @NonNull LinearLayout reminder, @NonNull ImageView schedule, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.itemAlarm = itemAlarm;
    this.programName = programName;
    this.reminder = reminder;
    this.schedule = schedule;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; a given parent only supplies layout params. Adding to it
    // happens below, and only when asked.
    View root = inflater.inflate(R.layout.activity_tv_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvProgramBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error path can name it.
    int id;
    // Any null lookup breaks out of this labeled block. The return inside is reached only with all
    // seven views.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_alarm;
      ScheduleAlarmView itemAlarm = ViewBindings.findChildViewById(rootView, id);
      if (itemAlarm == null) {
        break missingId;
      }

      id = R.id.program_name;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.reminder;
      LinearLayout reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }

      id = R.id.schedule;
      ImageView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new ActivityTvProgramBinding((ScrollView) rootView, image, itemAlarm, programName,
          reminder, schedule, text, title);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
