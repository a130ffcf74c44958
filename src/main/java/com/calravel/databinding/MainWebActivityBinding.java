/*
 * Binds the web activity layout: a ConstraintLayout root with a content fragment container, a
 * player control fragment container and a plain View named playerControlStrut. inflate builds the
 * tree and calls bind, which finds the three children in order and throws on the first one absent.
 * The player ids match those in MainActivitySegmentDetailsBinding, though each binding searches
 * only its own tree.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainWebActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FragmentContainerView; fragments are placed into it through a FragmentManager using this
   * view's id.
   */
  @NonNull
  public final FragmentContainerView content;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  /**
   * Typed as View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View playerControlStrut;

  private MainWebActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView content,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut) {
    this.rootView = rootView;
    this.content = content;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params; attachment happens in the branch below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_web_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainWebActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing id is reported below.
    int id;
    missingId: {
      // This is the app's own R.id.content, not android.R.id.content, so it names a view in this
      // layout rather than the window's content frame.
      id = R.id.content;
      FragmentContainerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // The root is cast only after all lookups pass; a non-ConstraintLayout top element throws
      // ClassCastException here.
      return new MainWebActivityBinding((ConstraintLayout) rootView, content, playerControlFragment,
          playerControlStrut);
    }
    // getResourceName turns the failed id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
