/*
 * Wraps the bookmarks layout in typed view fields. Either inflate method builds
 * R.layout.layout_bookmarks and hands the root to bind. bind fetches each required child by id and
 * passes them to the private constructor. Because bind is the only creator, an instance exists
 * only when every view was found. The root doubles as bookmarksTab and is taken by a cast rather
 * than a lookup.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutBookmarksBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView bookmarksList;

    @NonNull
    public final RelativeLayout bookmarksTab;

    @NonNull
    public final ProgressBar progressBar;

    private LayoutBookmarksBinding(@NonNull RelativeLayout rootView, @NonNull ListView bookmarksList,
            @NonNull RelativeLayout bookmarksTab, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.bookmarksList = bookmarksList;
        this.bookmarksTab = bookmarksTab;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBookmarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching, so it returns the layout's own root
        // while the parent still supplies layout params. Attaching happens below, and only on
        // request.
        View root = inflater.inflate(R.layout.layout_bookmarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBookmarksBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.bookmarks_list;
            // Searches the root's descendants, and a null result breaks out with id still set to
            // R.id.bookmarks_list.
            ListView bookmarksList = ViewBindings.findChildViewById(rootView, id);
            if (bookmarksList == null) {
                break missingId;
            }

            RelativeLayout bookmarksTab = (RelativeLayout) rootView;

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new LayoutBookmarksBinding((RelativeLayout) rootView, bookmarksList, bookmarksTab, progressBar);
        }
        // id holds the last id tried, so the message names the first missing view. For example,
        // with the list present but no progress bar, it names the progress_bar resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
