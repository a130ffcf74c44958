/*
 * Binds the registration_activity_registration layout: a ScrollView root holding four EditTexts,
 * two Buttons and an included login-providers section. bind looks up the views in order. For the
 * included section it delegates to RegistrationLoginProvidersBinding.bind, so the result nests a
 * second binding in loginProvirders. Any missing view, in this layout or in the included one, ends
 * in a NullPointerException rather than a partial binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * Binds the views of R.layout.registration_activity_registration.
 */
public final class RegistrationActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final Button login;

  /**
   * This field is a nested binding, not a View; its own getRoot gives the included container.
   */
  @NonNull
  public final RegistrationLoginProvidersBinding loginProvirders;

  @NonNull
  public final EditText password;

  @NonNull
  public final Button skip;

  private RegistrationActivityRegistrationBinding(@NonNull ScrollView rootView,
      @NonNull EditText email, @NonNull EditText firstName, @NonNull EditText lastName,
      @NonNull Button login, @NonNull RegistrationLoginProvidersBinding loginProvirders,
      @NonNull EditText password, @NonNull Button skip) {
    this.rootView = rootView;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.login = login;
    this.loginProvirders = loginProvirders;
    this.password = password;
    this.skip = skip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.registration_activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationActivityRegistrationBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gathers every lookup, so any failure jumps to the single error path after
    // it, with id still holding the view that was not found.
    missingId: {
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_provirders;
      // The included section is fetched as a plain View and only its presence is checked here. Its
      // type is checked later by the cast inside RegistrationLoginProvidersBinding.bind.
      View loginProvirders = ViewBindings.findChildViewById(rootView, id);
      if (loginProvirders == null) {
        break missingId;
      }
      // The children of the included section are checked by the nested bind, which throws its own
      // exception naming its missing id; the id variable here is not updated for them. Example: if
      // one of its buttons is absent, the message names that button's id, even though this method
      // last set id to login_provirders.
      RegistrationLoginProvidersBinding binding_loginProvirders = RegistrationLoginProvidersBinding.bind(loginProvirders);

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // The root must be a ScrollView or the cast fails.
      return new RegistrationActivityRegistrationBinding((ScrollView) rootView, email, firstName,
          lastName, login, binding_loginProvirders, password, skip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
