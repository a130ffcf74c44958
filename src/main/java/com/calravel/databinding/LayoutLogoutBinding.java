/*
 * Binds the logout layout. inflate builds R.layout.layout_logout, and bind collects the email
 * text, the logout button, the expiration hint and two plain text views by id for the private
 * constructor. Only bind constructs instances, so each public field is non-null whenever a binding
 * exists. The root itself is exposed only through getRoot.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutLogoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final Button logoutButton;

    @NonNull
    public final TextView tvExpirationHint;

    @NonNull
    public final TextView txt3;

    @NonNull
    public final TextView txt4;

    private LayoutLogoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView emailTextView,
            @NonNull Button logoutButton, @NonNull TextView tvExpirationHint, @NonNull TextView txt3,
            @NonNull TextView txt4) {
        this.rootView = rootView;
        this.emailTextView = emailTextView;
        this.logoutButton = logoutButton;
        this.tvExpirationHint = tvExpirationHint;
        this.txt3 = txt3;
        this.txt4 = txt4;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout given to bind, typed more narrowly than ViewBinding
        // requires.
        return rootView;
    }

    @NonNull
    public static LayoutLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, which leaves the caller to place the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching and from returning the parent, so bind
        // always receives the layout's root.
        View root = inflater.inflate(R.layout.layout_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLogoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.email_text_view;
            // findChildViewById looks only below the root, so these lookups never match the root's
            // own id.
            TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
            if (emailTextView == null) {
                break missingId;
            }

            id = R.id.logout_button;
            Button logoutButton = ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            id = R.id.tv_expiration_hint;
            TextView tvExpirationHint = ViewBindings.findChildViewById(rootView, id);
            // A missing expiration hint breaks out with id equal to R.id.tv_expiration_hint. The
            // email view and button, already found, are then discarded.
            if (tvExpirationHint == null) {
                break missingId;
            }

            id = R.id.txt3;
            TextView txt3 = ViewBindings.findChildViewById(rootView, id);
            if (txt3 == null) {
                break missingId;
            }

            id = R.id.txt4;
            TextView txt4 = ViewBindings.findChildViewById(rootView, id);
            if (txt4 == null) {
                break missingId;
            }

            return new LayoutLogoutBinding((RelativeLayout) rootView, emailTextView, logoutButton, tvExpirationHint,
                    txt3, txt4);
        }
        // Turns the last id tried into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
