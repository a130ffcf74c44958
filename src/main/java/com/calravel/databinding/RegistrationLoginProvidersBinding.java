/*
 * Binds the registration_login_providers layout, a LinearLayout root with two Buttons. It can be
 * inflated on its own or bound from an existing view. RegistrationActivityRegistrationBinding.bind
 * calls bind on the view it finds under login_provirders, so this bind also runs as part of
 * binding the registration screen.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * Binds the views of R.layout.registration_login_providers.
 */
public final class RegistrationLoginProvidersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginWithFacebook;

  @NonNull
  public final Button loginWithGoogle;

  private RegistrationLoginProvidersBinding(@NonNull LinearLayout rootView,
      @NonNull Button loginWithFacebook, @NonNull Button loginWithGoogle) {
    this.rootView = rootView;
    this.loginWithFacebook = loginWithFacebook;
    this.loginWithGoogle = loginWithGoogle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationLoginProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationLoginProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.registration_login_providers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationLoginProvidersBinding bind(@NonNull View rootView) {
    int id;
    // The two button lookups run in declaration order. The first one missing leaves its id in id
    // and skips to the exception.
    missingId: {
      id = R.id.login_with_facebook;
      Button loginWithFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginWithFacebook == null) {
        break missingId;
      }

      id = R.id.login_with_google;
      Button loginWithGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginWithGoogle == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout, including when it arrives as the
      // included view from the registration binding.
      return new RegistrationLoginProvidersBinding((LinearLayout) rootView, loginWithFacebook,
          loginWithGoogle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
