/*
 * Holds typed references to the views of the activity_main layout. The inflate methods inflate
 * that layout and pass its root to bind. bind looks up eight required views by id in a fixed
 * order, wraps the toolbar_root view in its own LayoutToolbarBinding and casts the root to
 * LinearLayout. If any lookup finds nothing, bind throws a NullPointerException naming the missing
 * resource instead of returning a partial binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.player.remote.cast.view.RemoteCastMiniController;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout leftDrawer;

  @NonNull
  public final ConstraintLayout mainContentConstraintLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  @NonNull
  public final View playerControlStrut;

  @NonNull
  public final RemoteCastMiniController remotePlayerControl;

  /**
   * A nested binding over the toolbar_root view, not the view itself.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarRoot;

  /**
   * Private so that instances only come from bind, after every view was found.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout leftDrawer, @NonNull ConstraintLayout mainContentConstraintLayout,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut,
      @NonNull RemoteCastMiniController remotePlayerControl,
      @NonNull LayoutToolbarBinding toolbarRoot) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.mainContentConstraintLayout = mainContentConstraintLayout;
    this.navHostFragment = navHostFragment;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
    this.remotePlayerControl = remotePlayerControl;
    this.toolbarRoot = toolbarRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; a given parent only supplies layout params. Adding to the
    // parent happens below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Only a full set
    // of views reaches the return inside.
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      FrameLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.main_content_constraint_layout;
      ConstraintLayout mainContentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentConstraintLayout == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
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

      id = R.id.remote_player_control;
      RemoteCastMiniController remotePlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (remotePlayerControl == null) {
        break missingId;
      }

      id = R.id.toolbar_root;
      View toolbarRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRoot == null) {
        break missingId;
      }
      // The toolbar is stored as its own binding object rather than as a plain view.
      LayoutToolbarBinding binding_toolbarRoot = LayoutToolbarBinding.bind(toolbarRoot);

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, drawerLayout, leftDrawer,
          mainContentConstraintLayout, navHostFragment, playerControlFragment, playerControlStrut,
          remotePlayerControl, binding_toolbarRoot);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
