/*
 * Binds the main menu layout. inflate builds R.layout.layout_main_menu, and bind requires an
 * ExpandableListView with id listView below the root and uses the root itself as moreTab. If the
 * list is missing, bind throws a NullPointerException naming the id rather than returning a
 * partial binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutMainMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExpandableListView listView;

    @NonNull
    public final LinearLayout moreTab;

    private LayoutMainMenuBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView listView,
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
    public static LayoutMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so that the returned view is the layout's root. Attaching is done
        // below only when requested, and then the parent must be non-null.
        View root = inflater.inflate(R.layout.layout_main_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMainMenuBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.listView;
            // The result is cast to ExpandableListView without a check, so a plain ListView under
            // this id throws ClassCastException instead of returning null.
            ExpandableListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root is taken by cast, not lookup, since findChildViewById does not match the
            // root.
            LinearLayout moreTab = (LinearLayout) rootView;

            return new LayoutMainMenuBinding((LinearLayout) rootView, listView, moreTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
