/*
 * Gives typed access to three MaterialButtons and the MaterialButtonToggleGroup of the
 * experimental player layout. Both inflate overloads lead to bind, which finds the four views in
 * declared order. It stops at the first absent view and throws a NullPointerException naming its
 * ID; otherwise it wraps the views with the LinearLayout root.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Binds the views of R.layout.fragment_player_experimental.
 */
public final class FragmentPlayerExperimentalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton exoPlayer;

  @NonNull
  public final MaterialButton sbtPlayer;

  @NonNull
  public final MaterialButton sbtPlayerTweaked;

  /**
   * Found by its own ID like the buttons; the binding itself records no link between the group and
   * the buttons.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleButtonGroup;

  private FragmentPlayerExperimentalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton exoPlayer, @NonNull MaterialButton sbtPlayer,
      @NonNull MaterialButton sbtPlayerTweaked,
      @NonNull MaterialButtonToggleGroup toggleButtonGroup) {
    this.rootView = rootView;
    this.exoPlayer = exoPlayer;
    this.sbtPlayer = sbtPlayer;
    this.sbtPlayerTweaked = sbtPlayerTweaked;
    this.toggleButtonGroup = toggleButtonGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerExperimentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerExperimentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the view handed to bind is the layout root. Attaching happens
    // afterwards only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_player_experimental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerExperimentalBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup so the throw can name it.
    int id;
    missingId: {
      // Lookups run in field order, and a later view is never searched for once an earlier one is
      // missing.
      id = R.id.exo_player;
      MaterialButton exoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      id = R.id.sbt_player;
      MaterialButton sbtPlayer = ViewBindings.findChildViewById(rootView, id);
      if (sbtPlayer == null) {
        break missingId;
      }

      id = R.id.sbt_player_tweaked;
      MaterialButton sbtPlayerTweaked = ViewBindings.findChildViewById(rootView, id);
      if (sbtPlayerTweaked == null) {
        break missingId;
      }

      id = R.id.toggle_button_group;
      MaterialButtonToggleGroup toggleButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonGroup == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type throws ClassCastException here.
      return new FragmentPlayerExperimentalBinding((LinearLayout) rootView, exoPlayer, sbtPlayer,
          sbtPlayerTweaked, toggleButtonGroup);
    }
    // If only toggle_button_group is missing, all three buttons are found first, id stays on the
    // group, and the message ends with :id/toggle_button_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
