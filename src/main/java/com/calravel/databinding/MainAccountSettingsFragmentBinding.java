/*
 * Binds the account settings screen, a ConstraintLayout with delete and logout buttons and an
 * email input, to typed fields. inflate builds R.layout.main_account_settings_fragment and passes
 * the root to bind, which looks up the four children in a fixed order and throws a
 * NullPointerException naming the first missing id. bind is the only way to build an instance, so
 * every field is non-null and fixed once it returns.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calravel.R;

public final class MainAccountSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAccountDelete;

  @NonNull
  public final MaterialButton buttonAccountLogout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLabel;

  private MainAccountSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAccountDelete, @NonNull MaterialButton buttonAccountLogout,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLabel) {
    this.rootView = rootView;
    this.buttonAccountDelete = buttonAccountDelete;
    this.buttonAccountLogout = buttonAccountLogout;
    this.email = email;
    this.emailLabel = emailLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAccountSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAccountSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the addView below attaches only on request, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.main_account_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAccountSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searches below rootView only; the delete button is checked first, so it is named if
      // several views are absent.
      id = R.id.button_account_delete;
      MaterialButton buttonAccountDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccountDelete == null) {
        break missingId;
      }

      id = R.id.button_account_logout;
      MaterialButton buttonAccountLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccountLogout == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are found separately by their own ids from rootView,
      // not one through the other, so each must carry its id in the layout.
      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextInputLayout emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MainAccountSettingsFragmentBinding((ConstraintLayout) rootView,
          buttonAccountDelete, buttonAccountLogout, email, emailLabel);
    }
    // id holds the last id tried, which is the missing one, for example
    // com.calravel:id/email_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
