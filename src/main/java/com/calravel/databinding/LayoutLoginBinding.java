/*
 * Binds the login layout's six required child views to typed fields. inflate builds
 * R.layout.layout_login, and bind looks up the web view, the button, two edit texts and two text
 * views by id before calling the private constructor. The root has no field of its own and is
 * reachable only through getRoot. Lookups run in a fixed order and stop at the first missing id,
 * which bind reports in a NullPointerException.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutLoginBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final WebView loginAdditionalTextWebView;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final EditText loginName;

    @NonNull
    public final EditText password;

    @NonNull
    public final TextView txt1;

    @NonNull
    public final TextView txt2;

    private LayoutLoginBinding(@NonNull RelativeLayout rootView, @NonNull WebView loginAdditionalTextWebView,
            @NonNull Button loginButton, @NonNull EditText loginName, @NonNull EditText password,
            @NonNull TextView txt1, @NonNull TextView txt2) {
        this.rootView = rootView;
        this.loginAdditionalTextWebView = loginAdditionalTextWebView;
        this.loginButton = loginButton;
        this.loginName = loginName;
        this.password = password;
        this.txt1 = txt1;
        this.txt2 = txt2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself, which bind needs. The
        // parent, if given, only shapes layout params.
        View root = inflater.inflate(R.layout.layout_login, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Breaking out of this block skips the return and lands on the error path, with id set to
        // the view that was not found.
        missingId: {
            id = R.id.login_additional_text_web_view;
            // Each lookup searches the root's descendants, not the root, and casts the result to
            // the declared type without a check.
            WebView loginAdditionalTextWebView = ViewBindings.findChildViewById(rootView, id);
            if (loginAdditionalTextWebView == null) {
                break missingId;
            }

            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.login_name;
            EditText loginName = ViewBindings.findChildViewById(rootView, id);
            if (loginName == null) {
                break missingId;
            }

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.txt1;
            TextView txt1 = ViewBindings.findChildViewById(rootView, id);
            if (txt1 == null) {
                break missingId;
            }

            id = R.id.txt2;
            TextView txt2 = ViewBindings.findChildViewById(rootView, id);
            if (txt2 == null) {
                break missingId;
            }

            // All six lookups succeeded. The root cast throws ClassCastException if the layout's
            // root is not a RelativeLayout.
            return new LayoutLoginBinding((RelativeLayout) rootView, loginAdditionalTextWebView, loginButton,
                    loginName, password, txt1, txt2);
        }
        // For example, if login_name is missing after the web view and button were found, id was
        // last set to R.id.login_name, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
