/*
 * Holds typed references to the views of the message_recording_fragment layout, so callers need no
 * id lookups of their own. Both inflate overloads inflate the layout and pass its root to bind.
 * bind resolves nine required children in a fixed order, wraps the replay and send includes in
 * their own bindings, and only then builds the instance. getRoot returns the ConstraintLayout
 * root. The first view it cannot find stops construction with a NullPointerException that names
 * it.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.messagerecording.view.AnimationView;

public final class MessageRecordingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioRecordModeSwitch;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final ImageView openVideoFromGallery;

  @NonNull
  public final TextView question;

  @NonNull
  public final ImageView recIv;

  /**
   * A child binding for the included layout whose root carries the id replay; that layout's views
   * are reached through it, not through this class.
   */
  @NonNull
  public final MessageRecordingButtonLayoutBinding replay;

  /**
   * Same binding type as replay, but for the separate include with the id send, so each button has
   * its own set of views.
   */
  @NonNull
  public final MessageRecordingButtonLayoutBinding send;

  @NonNull
  public final AnimationView top;

  @NonNull
  public final ImageView videoRecordModeSwitch;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private MessageRecordingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioRecordModeSwitch, @NonNull TextView disclaimer,
      @NonNull ImageView openVideoFromGallery, @NonNull TextView question,
      @NonNull ImageView recIv, @NonNull MessageRecordingButtonLayoutBinding replay,
      @NonNull MessageRecordingButtonLayoutBinding send, @NonNull AnimationView top,
      @NonNull ImageView videoRecordModeSwitch) {
    this.rootView = rootView;
    this.audioRecordModeSwitch = audioRecordModeSwitch;
    this.disclaimer = disclaimer;
    this.openVideoFromGallery = openVideoFromGallery;
    this.question = question;
    this.recIv = recIv;
    this.replay = replay;
    this.send = send;
    this.top = top;
    this.videoRecordModeSwitch = videoRecordModeSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageRecordingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so the root's
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageRecordingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the parent only supplies layout params. Attaching is done by hand
    // below, because with true the inflater would return the parent, and bind needs the layout
    // root.
    View root = inflater.inflate(R.layout.message_recording_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageRecordingFragmentBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that could not be found.
    int id;
    // The lookups run in order and break out at the first null, so later views are not searched;
    // the return is reached only when all nine were found.
    missingId: {
      id = R.id.audio_record_mode_switch;
      ImageView audioRecordModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordModeSwitch == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.open_video_from_gallery;
      ImageView openVideoFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (openVideoFromGallery == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.rec_iv;
      ImageView recIv = ViewBindings.findChildViewById(rootView, id);
      if (recIv == null) {
        break missingId;
      }

      id = R.id.replay;
      View replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }
      // Binding the include checks that layout's own required views, so a view missing inside it
      // throws from here, before send is looked up.
      MessageRecordingButtonLayoutBinding binding_replay = MessageRecordingButtonLayoutBinding.bind(replay);

      id = R.id.send;
      View send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }
      MessageRecordingButtonLayoutBinding binding_send = MessageRecordingButtonLayoutBinding.bind(send);

      id = R.id.top;
      AnimationView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.video_record_mode_switch;
      ImageView videoRecordModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (videoRecordModeSwitch == null) {
        break missingId;
      }

      // The cast relies on the layout root being a ConstraintLayout, which inflate guarantees only
      // for message_recording_fragment.
      return new MessageRecordingFragmentBinding((ConstraintLayout) rootView, audioRecordModeSwitch,
          disclaimer, openVideoFromGallery, question, recIv, binding_replay, binding_send, top,
          videoRecordModeSwitch);
    }
    // If disclaimer is absent, id still equals R.id.disclaimer, so getResourceName returns a name
    // of the form package:id/disclaimer. The message then reads "Missing required view with ID: "
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
