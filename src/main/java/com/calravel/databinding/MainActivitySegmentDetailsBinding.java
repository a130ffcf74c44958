/*
 * Binds the segment details activity layout, a ConstraintLayout root holding an ad container, two
 * fragment containers, a plain View named playerControlStrut, a progress bar and an
 * UnderwritingView. inflate builds the tree from the layout resource and delegates to bind, which
 * resolves all six children by id before constructing the object, so a returned binding never has
 * a null field. The object holds only final references, and getRoot gives the ConstraintLayout to
 * install as the content view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingView;

public final class MainActivitySegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adContainerView;

  @NonNull
  public final FragmentContainerView contentRoot;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  /**
   * Typed only as View, so any view class carrying this id passes the lookup, and callers get no
   * widget-specific methods through this field.
   */
  @NonNull
  public final View playerControlStrut;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UnderwritingView underwritingAdView;

  private MainActivitySegmentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adContainerView, @NonNull FragmentContainerView contentRoot,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut,
      @NonNull ProgressBar progressBar, @NonNull UnderwritingView underwritingAdView) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.contentRoot = contentRoot;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
    this.progressBar = progressBar;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching
    // happens in the branch below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity_segment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.adContainerView;
      LinearLayout adContainerView = ViewBindings.findChildViewById(rootView, id);
      if (adContainerView == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      FragmentContainerView contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.player_control_fragment;
      // MainWebActivityBinding looks up player_control_fragment and player_control_strut too; each
      // binding searches only under the rootView it is given, so sharing the ids does not mix the
      // two layouts.
      FragmentContainerView playerControlFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerControlFragment == null) {
        break missingId;
      }

      id = R.id.player_control_strut;
      View playerControlStrut = ViewBindings.findChildViewById(rootView, id);
      if (playerControlStrut == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.underwritingAdView;
      // The generic return type of findChildViewById is inferred from this declaration, so a view
      // with this id but of another class fails with ClassCastException at this assignment, not
      // with the missing-id message.
      UnderwritingView underwritingAdView = ViewBindings.findChildViewById(rootView, id);
      if (underwritingAdView == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a layout whose top element is not a
      // ConstraintLayout throws ClassCastException here.
      return new MainActivitySegmentDetailsBinding((ConstraintLayout) rootView, adContainerView,
          contentRoot, playerControlFragment, playerControlStrut, progressBar, underwritingAdView);
    }
    // getResourceName turns the failed int id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
