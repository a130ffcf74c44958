package com.calravel.pma.feature.main.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the page of the selected channel: the adapter's fragment for that position, placed in this
 * view by the child fragment manager of the fragment that holds the view.
 */
public class StationGroupView extends FrameLayout {
    private static final String PAGE_TAG = "StationGroupView.page";

    @Nullable
    private CurrentBadStationGroupAdapter adapter;
    private int selectedStationPosition = -1;

    public StationGroupView(Context context) {
        super(context);
    }

    public StationGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public CurrentBadStationGroupAdapter getAdapter() {
        return adapter;
    }

    /**
     * A new adapter shows its page for the selected position again.
     */
    public void setAdapter(@Nullable CurrentBadStationGroupAdapter adapter) {
        this.adapter = adapter;
        updateCurrentStation();
    }

    public int getSelectedStationPosition() {
        return selectedStationPosition;
    }

    public void setSelectedStationPosition(int position) {
        if (position == selectedStationPosition) {
            return;
        }
        selectedStationPosition = position;
        updateCurrentStation();
    }

    /**
     * Replaces the page by a new one for the selected position; no page without an adapter or a
     * valid position.
     */
    public void updateCurrentStation() {
        boolean hasPage = adapter != null && selectedStationPosition >= 0
                && selectedStationPosition < adapter.getCount();
        if (!hasPage && getChildCount() == 0) {
            return;
        }
        FragmentManager fm = FragmentManager.findFragment(this).getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        if (!hasPage) {
            Fragment old = fm.findFragmentByTag(PAGE_TAG);
            if (old != null) {
                fm.beginTransaction()
                        .remove(old)
                        .commitNow();
            }
            return;
        }
        Fragment page = adapter.createFragment(selectedStationPosition);
        fm.beginTransaction()
                .replace(getId(), page, PAGE_TAG)
                .commitNow();
    }
}
