/*
 * Binds the login page layout to its learn more image and its login button, under a
 * ConstraintLayout root. Inflating goes through bind, which checks that both ids resolve below the
 * root and throws otherwise. Callers then attach listeners through the public fields.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class PbsViewLoginPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView learnMore;

  @NonNull
  public final Button loginWithPbs;

  private PbsViewLoginPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView learnMore,
      @NonNull Button loginWithPbs) {
    this.rootView = rootView;
    this.learnMore = learnMore;
    this.loginWithPbs = loginWithPbs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsViewLoginPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsViewLoginPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, and attachToParent only triggers the addView below.
    // Passing true without a parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.pbs__view_login_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsViewLoginPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // learn_more is checked first. If it is missing, the message names it whether or not
    // login_with_pbs exists.
    missingId: {
      id = R.id.learn_more;
      ImageView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.login_with_pbs;
      Button loginWithPbs = ViewBindings.findChildViewById(rootView, id);
      if (loginWithPbs == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException if
      // it is not.
      return new PbsViewLoginPageBinding((ConstraintLayout) rootView, learnMore, loginWithPbs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
