/*
 * Binds the help details layout. inflate builds R.layout.layout_help_details, and bind turns its
 * root into a binding that holds the child list with id listView and uses the root as moreTab. A
 * binding is returned only when the list is found; otherwise bind throws a NullPointerException
 * naming the id.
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

public final class LayoutHelpDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final LinearLayout moreTab;

    private LayoutHelpDetailsBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
            @NonNull LinearLayout moreTab) {
        this.rootView = rootView;
        this.listView = listView;
        this.moreTab = moreTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHelpDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHelpDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here: the parent only lends layout params, and attaching is
        // left to the branch below.
        View root = inflater.inflate(R.layout.layout_help_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHelpDetailsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.listView;
            // The lookup result is cast to ListView without a check, so a view of another type
            // under this id throws ClassCastException here.
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            LinearLayout moreTab = (LinearLayout) rootView;

            return new LayoutHelpDetailsBinding((LinearLayout) rootView, listView, moreTab);
        }
        // Reached only through the break, where id is R.id.listView. getResourceName gives its
        // full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
