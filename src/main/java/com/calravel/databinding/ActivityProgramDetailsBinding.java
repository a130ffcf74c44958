/*
 * Holds typed references to the views of the activity_program_details layout. inflate inflates
 * that layout and passes its root to bind, which looks up nine required views by id in a fixed
 * order and casts the root to ConstraintLayout. If any lookup finds nothing, bind throws a
 * NullPointerException naming that view's resource instead of returning a partial binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ActivityProgramDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNextDate;

  @NonNull
  public final Button buttonPrevDate;

  @NonNull
  public final FrameLayout datePanel;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  @NonNull
  public final View playerControlStrut;

  @NonNull
  public final TextView programDate;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private so that instances only come from bind, after every view was found.
   */
  private ActivityProgramDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNextDate, @NonNull Button buttonPrevDate, @NonNull FrameLayout datePanel,
      @NonNull TextView empty, @NonNull ListView list,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut,
      @NonNull TextView programDate, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonNextDate = buttonNextDate;
    this.buttonPrevDate = buttonPrevDate;
    this.datePanel = datePanel;
    this.empty = empty;
    this.list = list;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
    this.programDate = programDate;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so a given parent only supplies layout params. Adding to
    // the parent happens below, so bind gets the same root either way.
    View root = inflater.inflate(R.layout.activity_program_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramDetailsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it names the missing view.
    int id;
    // A failed lookup breaks out of this labeled block to the error path. The return inside runs
    // only when all nine views are found.
    missingId: {
      id = R.id.button_next_date;
      Button buttonNextDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextDate == null) {
        break missingId;
      }

      id = R.id.button_prev_date;
      Button buttonPrevDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevDate == null) {
        break missingId;
      }

      id = R.id.date_panel;
      FrameLayout datePanel = ViewBindings.findChildViewById(rootView, id);
      if (datePanel == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.player_control_fragment;
      FragmentContainerView playerControlFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerControlFragment == null) {
        break missingId;
      }

      id = R.id.player_control_strut;
      View playerControlStrut = ViewBindings.findChildViewById(rootView, id);
      if (playerControlStrut == null) {
        break missingId;
      }

      id = R.id.program_date;
      TextView programDate = ViewBindings.findChildViewById(rootView, id);
      if (programDate == null) {
        break missingId;
      }

      // This is the last lookup: a missing progress_bar still discards the eight views already
      // found.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityProgramDetailsBinding((ConstraintLayout) rootView, buttonNextDate,
          buttonPrevDate, datePanel, empty, list, playerControlFragment, playerControlStrut,
          programDate, progressBar);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
