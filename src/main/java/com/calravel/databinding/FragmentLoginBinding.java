/*
 * Gives typed access to the login fragment's layout, which holds two embedded layouts, each
 * wrapped in its own binding, and a progress bar. bind checks the three children in order and
 * wraps each included root with its binding class as soon as that root is found. It throws a
 * NullPointerException naming the first absent ID.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * Binds the views of R.layout.fragment_login.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding for the included login layout; its views are reached through this object rather than
   * through this class.
   */
  @NonNull
  public final LayoutLoginBinding layoutLogin;

  @NonNull
  public final LayoutLogoutBinding layoutLogout;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentLoginBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutLoginBinding layoutLogin, @NonNull LayoutLogoutBinding layoutLogout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.layoutLogin = layoutLogin;
    this.layoutLogout = layoutLogout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when asked, so bind always receives
    // the layout root, never parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a failed lookup can be reported after the block.
    int id;
    missingId: {
      id = R.id.layout_login;
      View layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }
      // Wrapped at once, so the fragment binding stores the nested binding rather than the raw
      // view.
      LayoutLoginBinding binding_layoutLogin = LayoutLoginBinding.bind(layoutLogin);

      id = R.id.layout_logout;
      View layoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogout == null) {
        break missingId;
      }
      LayoutLogoutBinding binding_layoutLogout = LayoutLogoutBinding.bind(layoutLogout);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentLoginBinding((FrameLayout) rootView, binding_layoutLogin,
          binding_layoutLogout, progressBar);
    }
    // Reached only via a break. id then holds the missing view's ID; for example, if only the
    // progress bar is absent, the name ends in :id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
