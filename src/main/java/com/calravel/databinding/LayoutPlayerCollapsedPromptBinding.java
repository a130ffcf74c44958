/*
 * Binds the prompt layout R.layout.layout_player_collapsed_prompt. inflate builds it, and bind
 * finds the cancel and play image buttons and the title and message text views by id. The root
 * itself becomes promptPanel through a cast, so rootView and promptPanel are the same object.
 * Missing ids end bind with a NullPointerException naming the first one absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutPlayerCollapsedPromptBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton cancel;

    @NonNull
    public final TextView promptMessage;

    @NonNull
    public final LinearLayout promptPanel;

    @NonNull
    public final ImageButton promptPlayButton;

    @NonNull
    public final TextView promptTitle;

    private LayoutPlayerCollapsedPromptBinding(@NonNull LinearLayout rootView, @NonNull ImageButton cancel,
            @NonNull TextView promptMessage, @NonNull LinearLayout promptPanel,
            @NonNull ImageButton promptPlayButton, @NonNull TextView promptTitle) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.promptMessage = promptMessage;
        this.promptPanel = promptPanel;
        this.promptPlayButton = promptPlayButton;
        this.promptTitle = promptTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPlayerCollapsedPromptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPlayerCollapsedPromptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the layout's root, which is the view bind needs. The parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.layout_player_collapsed_prompt, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPlayerCollapsedPromptBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.cancel;
            ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.prompt_message;
            // Searches below the root only and casts to TextView without a check.
            TextView promptMessage = ViewBindings.findChildViewById(rootView, id);
            if (promptMessage == null) {
                break missingId;
            }

            // This cast between lookups leaves id untouched, so a later failure still reports the
            // right missing view. A root that is not a LinearLayout throws ClassCastException.
            LinearLayout promptPanel = (LinearLayout) rootView;

            id = R.id.prompt_play_button;
            ImageButton promptPlayButton = ViewBindings.findChildViewById(rootView, id);
            if (promptPlayButton == null) {
                break missingId;
            }

            id = R.id.prompt_title;
            TextView promptTitle = ViewBindings.findChildViewById(rootView, id);
            if (promptTitle == null) {
                break missingId;
            }

            return new LayoutPlayerCollapsedPromptBinding((LinearLayout) rootView, cancel, promptMessage,
                    promptPanel, promptPlayButton, promptTitle);
        }
        // With cancel and prompt_message found but no prompt_play_button, id is
        // R.id.prompt_play_button when the break lands here, and its resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
