/*
 * Binds the player_now_playing_expanded layout, whose five views are inflated straight into a
 * caller-supplied parent: a LinearLayout pane, three TextViews and a schedule TableView. inflate
 * attaches the layout to parent and passes that parent to bind, so getRoot hands back the caller's
 * own container. bind checks the ids in the order now_playing_program_pane,
 * on_demand_playing_text_view, program_name, program_period, schedule_view, and throws on the
 * first one that is absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.nowplaying.view.schedule.TableView;

/**
 * Binds the views of R.layout.player_now_playing_expanded. Its views are added straight into the parent passed to inflate,
 * so getRoot returns that parent.
 */
public final class PlayerNowPlayingExpandedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout nowPlayingProgramPane;

  @NonNull
  public final TextView onDemandPlayingTextView;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programPeriod;

  @NonNull
  public final TableView scheduleView;

  private PlayerNowPlayingExpandedBinding(@NonNull View rootView,
      @NonNull LinearLayout nowPlayingProgramPane, @NonNull TextView onDemandPlayingTextView,
      @NonNull TextView programName, @NonNull TextView programPeriod,
      @NonNull TableView scheduleView) {
    this.rootView = rootView;
    this.nowPlayingProgramPane = nowPlayingProgramPane;
    this.onDemandPlayingTextView = onDemandPlayingTextView;
    this.programName = programName;
    this.programPeriod = programPeriod;
    this.scheduleView = scheduleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerNowPlayingExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would leave nothing to inflate into or bind against, so it is refused up
    // front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here means the returned root is parent itself, and no cast to a specific layout
    // class is needed.
    inflater.inflate(R.layout.player_now_playing_expanded, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerNowPlayingExpandedBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the absent view. Example: if
    // only schedule_view is missing, the four earlier lookups pass and the exception reports
    // schedule_view's resource name.
    missingId: {
      id = R.id.now_playing_program_pane;
      LinearLayout nowPlayingProgramPane = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingProgramPane == null) {
        break missingId;
      }

      id = R.id.on_demand_playing_text_view;
      TextView onDemandPlayingTextView = ViewBindings.findChildViewById(rootView, id);
      if (onDemandPlayingTextView == null) {
        break missingId;
      }

      id = R.id.program_name;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.program_period;
      TextView programPeriod = ViewBindings.findChildViewById(rootView, id);
      if (programPeriod == null) {
        break missingId;
      }

      id = R.id.schedule_view;
      TableView scheduleView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleView == null) {
        break missingId;
      }

      // rootView is used as given, keeping it as the parent the views were found in.
      return new PlayerNowPlayingExpandedBinding(rootView, nowPlayingProgramPane,
          onDemandPlayingTextView, programName, programPeriod, scheduleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
