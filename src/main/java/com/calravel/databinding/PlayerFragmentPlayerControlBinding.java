/*
 * Binds the player control layout: a FrameLayout root holding two included sub-layouts and a
 * fragment container. bind finds each included view by id and immediately hands it to that
 * sub-layout's own binding class. The result nests those bindings, so their child views are
 * reached through collapsedPrompt and expanded, not as direct fields here.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class PlayerFragmentPlayerControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This nested binding's root is the view found under collapsed_prompt, and its own fields point
   * into that subtree.
   */
  @NonNull
  public final LayoutPlayerCollapsedPromptBinding collapsedPrompt;

  @NonNull
  public final LayoutPlayerExpandedBinding expanded;

  @NonNull
  public final FragmentContainerView playerControlCollapsedFragment;

  private PlayerFragmentPlayerControlBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutPlayerCollapsedPromptBinding collapsedPrompt,
      @NonNull LayoutPlayerExpandedBinding expanded,
      @NonNull FragmentContainerView playerControlCollapsedFragment) {
    this.rootView = rootView;
    this.collapsedPrompt = collapsedPrompt;
    this.expanded = expanded;
    this.playerControlCollapsedFragment = playerControlCollapsedFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFragmentPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFragmentPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the branch below and fails on a
    // null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player_fragment_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFragmentPlayerControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each included view is bound as soon as it is found, before the next lookup. A view missing
    // inside the collapsed prompt makes that nested bind throw its own error before expanded or
    // the fragment container is searched.
    missingId: {
      id = R.id.collapsed_prompt;
      View collapsedPrompt = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPrompt == null) {
        break missingId;
      }
      // Only the presence of the included root is checked above. Its inner children are checked by
      // the nested bind, which throws if any of them are missing.
      LayoutPlayerCollapsedPromptBinding binding_collapsedPrompt = LayoutPlayerCollapsedPromptBinding.bind(collapsedPrompt);

      id = R.id.expanded;
      View expanded = ViewBindings.findChildViewById(rootView, id);
      if (expanded == null) {
        break missingId;
      }
      LayoutPlayerExpandedBinding binding_expanded = LayoutPlayerExpandedBinding.bind(expanded);

      id = R.id.player_control_collapsed_fragment;
      // The fragment container is searched last. Its absence is reported only after both nested
      // bindings have fully succeeded.
      FragmentContainerView playerControlCollapsedFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerControlCollapsedFragment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PlayerFragmentPlayerControlBinding((FrameLayout) rootView, binding_collapsedPrompt,
          binding_expanded, playerControlCollapsedFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
