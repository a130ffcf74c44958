/*
 * Wraps the help layout in typed fields. inflate builds R.layout.layout_help and passes its root
 * to bind. bind needs one child list with id help_list and treats the root itself as moreTab. bind
 * is the only path to the private constructor, so a returned binding always holds both views.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView helpList;

    @NonNull
    public final LinearLayout moreTab;

    private LayoutHelpBinding(@NonNull LinearLayout rootView, @NonNull ListView helpList,
            @NonNull LinearLayout moreTab) {
        this.rootView = rootView;
        this.helpList = helpList;
        this.moreTab = moreTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_help, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHelpBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.help_list;
            ListView helpList = ViewBindings.findChildViewById(rootView, id);
            if (helpList == null) {
                break missingId;
            }

            // The root is not searched by id but cast, which throws ClassCastException if the
            // layout's root is not a LinearLayout.
            LinearLayout moreTab = (LinearLayout) rootView;

            return new LayoutHelpBinding((LinearLayout) rootView, helpList, moreTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
