/*
 * Gives typed access to a SeekBar and the two TextViews of the player seek-bar layout. bind finds
 * the three in order and throws a NullPointerException naming the first ID not found. Otherwise it
 * stores them with the LinearLayout root, which getRoot returns.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * Binds the views of R.layout.fragment_player_seek_bar.
 */
public final class FragmentPlayerSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar bar;

  @NonNull
  public final TextView textLeft;

  @NonNull
  public final TextView textRight;

  private FragmentPlayerSeekBarBinding(@NonNull LinearLayout rootView, @NonNull SeekBar bar,
      @NonNull TextView textLeft, @NonNull TextView textRight) {
    this.rootView = rootView;
    this.bar = bar;
    this.textLeft = textLeft;
    this.textRight = textRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always gets the layout root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_player_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerSeekBarBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so a failed one can be named after the block.
    int id;
    missingId: {
      id = R.id.bar;
      SeekBar bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.text_left;
      TextView textLeft = ViewBindings.findChildViewById(rootView, id);
      if (textLeft == null) {
        break missingId;
      }

      id = R.id.text_right;
      TextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentPlayerSeekBarBinding((LinearLayout) rootView, bar, textLeft, textRight);
    }
    // With text_right absent, the first two lookups succeed, id stays on text_right, and the
    // message ends with :id/text_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
