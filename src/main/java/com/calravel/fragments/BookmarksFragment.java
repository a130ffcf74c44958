/*
 * Shows the user's bookmarks in a list, loaded from the stations service on background tasks in
 * pages of 25, with a trailing "more" row when further bookmarks exist. Every load asks for one
 * more than the page limit; if that extra one arrives it is dropped and only signals that the
 * "more" row should show. The bookmark list and the list view are static, so they outlive a single
 * fragment instance and are read by the adapter, the click handlers and other code through the
 * static getters. Long presses enter a contextual action mode in which rows are toggled and
 * selected bookmarks deleted; the selection map drives both the row highlight and the deletion.
 */
package com.calravel.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.exception.ExceptionHandler;
import com.calravel.model.StationUtils;
import com.calravel.pma.common.rbm.entity.Bookmark;
import com.calravel.pma.common.rbm.gw.BookmarkDaoException;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.utils.DialogUtils;

import java.util.List;

/**
 * Fragment that holds view of the user bookmarks. Extends BaseFragment.
 */

public class BookmarksFragment extends BaseFragment {

    /**
     * Static, so the list view last set in onActivityCreated is reachable through getBookmarksList
     * even from outside this fragment.
     */
    private static ListView mListView;
    private BookmarkAdapter mAdapter;
    private ActionMode mActionMode;
    /**
     * Shared by all instances and tasks: replaced on a full load, cleared and refilled in place on
     * "load more", and shrunk by deletion. Null until the first load succeeds.
     */
    private static List<Bookmark> mBookmarks;
    /**
     * Keyed by row position. Only true values are stored, since deselected positions are deleted,
     * so its size equals the number of selected rows. A new map is made whenever an adapter is
     * built.
     */
    private SparseBooleanArray mSelectedItemsIds;

    AdapterView.OnItemClickListener onBookmarkClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            if (mActionMode == null) {

                // The bounds check keeps a position past the list or the limit from reading a
                // bookmark. Bookmarks without a segment are ignored, matching their disabled look.
                if (position >= 0 && position < mAdapter.getMaxCount() && position < mBookmarks.size()) {
                    Bookmark bookmark = mBookmarks.get(position);
                    if (bookmark.getSegment() != null) {
                        SegmentDetailsActivity.start(getActivity(), bookmark.getSegment());
                    }
                }
            } else {
                onListItemSelect(position);
            }
        }
    };

    AdapterView.OnItemLongClickListener onBookmarkLongClicked = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so a normal click is not also delivered for
            // it.
            onListItemSelect(position);
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bookmarks, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActionBar().setTitle(R.string.menu_bookmarks_title);
        mListView = (ListView) getView().findViewById(R.id.bookmarks_list);
        mListView.setOnItemClickListener(onBookmarkClicked);
        mListView.setOnItemLongClickListener(onBookmarkLongClicked);

        // Reuse needs the adapter of this same instance. A fresh instance has no adapter and so
        // always loads, even when the static list is already filled.
        if (mBookmarks != null && mBookmarks.size() != 0 && mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            retrieveBookmarks();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.bookmarks_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem refresh = menu.findItem(R.id.menu_refresh);
        Drawable drawableRefresh = refresh.getIcon();
        // mutate gives this icon its own state, so the color filter does not tint other drawables
        // loaded from the same resource.
        drawableRefresh.mutate();
        drawableRefresh.setColorFilter(getResources().getColor(R.color.actionbar_icons), PorterDuff.Mode.MULTIPLY);
        refresh.setIcon(drawableRefresh);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_refresh) {
            refreshBookmarks();
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshBookmarks() {
    	final ProgressDialog progressDialog = DialogUtils
                .showProgressDialog(getActivity());
    	
    	// Keeps the page size the user reached through "more" (for example 50), so a refresh does
    	// not shrink the list back to 25. Falls back to 25 before any adapter exists.
    	final int count = (mAdapter != null ? mAdapter.getMaxCount() : 25);

        new AsyncTask<Void, Void, Exception>() {
            private List<Bookmark> loaded;

            @Override
            protected BookmarkDaoException doInBackground(Void... args) {
                try {
                    loaded = App.getStationsService().retrieveBookmarks(count + 1, 0); //retrieve 1 extra bookmark to take feedback
                } catch (BookmarkDaoException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Exception e) {
                // The result is stored even if the fragment is detached, so the shared list stays
                // current; the UI work below is skipped in that case.
                if (e == null)
                    mBookmarks = loaded;

                if (getActivity() == null)
                    return;

                if (e == null) {

                    // Example: count 50 and 51 rows returned gives needMore true; the 51st is
                    // removed and the adapter shows 50 bookmarks plus the "more" row.
                    boolean needMore = (mBookmarks.size() > count); //If there are more bookmarks than limit

                    if (needMore) mBookmarks.remove(mBookmarks.size() - 1);//remove the last 1 - it is the extra bookmark to take feedback

                    // Building a new adapter also resets the selection map.
                    mAdapter = new BookmarkAdapter(getActivity(), count, needMore);
                    mListView.setAdapter(mAdapter);

                } else {
                    ExceptionHandler.handle(getActivity(), e);
                }

                if (progressDialog != null) {
                    // Dismissal is guarded, so a failure to dismiss is only printed and does not
                    // break the callback.
                    try {
                        progressDialog.dismiss();
                    } catch(Exception f) {
                        f.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Force the list to refresh their content
        mListView.invalidate();
        // Rebuilds every visible row, picking up changes made to the shared list while the
        // fragment was paused.
        mListView.invalidateViews();
    }

    private void retrieveBookmarks() {
        // The inline progress bar is used only for this first load; refreshBookmarks shows a
        // dialog instead.
        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected BookmarkDaoException doInBackground(Void... args) {
                try {
                    // Assigns the shared list directly on the background thread, unlike
                    // refreshBookmarks, which assigns it in onPostExecute.
                    mBookmarks = App.getStationsService().retrieveBookmarks(26, 0); //retrieve 1 extra bookmark to take feedback
                } catch (BookmarkDaoException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Exception e) {
                if (getActivity() == null)
                    return;

                if (e == null) {

                    // Same page rule with a fixed limit: 26 rows returned means at least one more
                    // bookmark exists.
                    boolean needMore = (mBookmarks.size() > 25); //If there are more bookmarks than limit

                    if (needMore) mBookmarks.remove(mBookmarks.size() - 1);//remove the last 1 - it is the extra bookmark to take feedback

                    mAdapter = new BookmarkAdapter(getActivity(), 25, needMore);
                    mListView.setAdapter(mAdapter);
                } else {
                    ExceptionHandler.handle(getActivity(), e);
                }
                progressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Toggles the row, then starts the action mode on the first selection and finishes it when the
     * last one is cleared. Ending the mode also clears the selection through the callback.
     */
    private void onListItemSelect(int position) {
        mAdapter.toggleSelection(position);

        boolean hasCheckedItems = mAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode == null) {
            // there are some selected items, start the actionMode
            mActionMode = getActivity().startActionMode(new ActionModeCallback());

        } else if (!hasCheckedItems && mActionMode != null) {
            // there no selected items, finish the actionMode
            mActionMode.finish();
        }

        if (mActionMode != null) {
            // The title shows the current count, for example 3 followed by the localized suffix.
            mActionMode.setTitle(mAdapter.getSelectedCount() + " " + getString(R.string.bookmarks_fragment_selected));
        }
    }

    /**
     * Reads rows from the enclosing fragment's shared list and selection map rather than keeping
     * its own copies. maxCount is the page limit, and needMore adds the "more" row.
     */
    public class BookmarkAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private boolean needMore;
        private int maxCount;

        BookmarkAdapter(final Context context, int max, boolean more) {
            this.maxCount = max;
            this.needMore = more;
            inflater = LayoutInflater.from(context);
            mSelectedItemsIds = new SparseBooleanArray();
        }

        /**
         * Example: 25 bookmarks with needMore true gives 26 rows, the last one being "more".
         */
        public int getCount() {
            int count = mBookmarks.size();
            if(needMore) count++;//feedback show more entry
            return count;
        }

        /**
         * Valid only for bookmark rows; the "more" row's position is past the end of the list.
         */
        public Bookmark getItem(final int position) {
            return mBookmarks.get(position);
        }

        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            // Views are recycled between bookmark rows and the "more" row, so each branch below
            // resets the text, color, visibility, enabled state and click listener.
            if (view == null) {
                view = inflater.inflate(R.layout.bookmark_item, null);
            }

            final TextView segmentName = (TextView) view.findViewById(R.id.segment_name);
            final TextView programName = (TextView) view.findViewById(R.id.program_name);
            final ImageView itemButton = (ImageView) view.findViewById(R.id.item_button);

            // A row below both the limit and the list size shows a bookmark; any other row is the
            // "more" row.
            if (position < maxCount && position < mBookmarks.size()) {
                Bookmark bookmark = mBookmarks.get(position);

                boolean isEnabled = (bookmark.getSegment() != null);

                view.setEnabled(isEnabled);
                itemButton.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);

                segmentName.setText(StationUtils.getSegmentName(bookmark, getActivity()));
                segmentName.setTextColor(getResources().getColor(isEnabled ? R.color.bookmark_text_color : R.color.disabled_bookmark_text_color));

                programName.setText(StationUtils.getProgramName(bookmark));

                // Clears a listener left over from when this recycled view was the "more" row, so
                // taps go back to the list's item click handler.
                view.setOnClickListener(null);
                view.setClickable(false);
            } else {
                segmentName.setText(getString(R.string.more_bookmarks));
                segmentName.setTextColor(getResources().getColor(R.color.bookmark_text_color));
                programName.setText("");
                itemButton.setVisibility(View.VISIBLE);

                final View moreBookmarkView = view;
                view.setEnabled(true);
                // The listener is set on the row view itself, so taps on this row are handled here
                // rather than by onBookmarkClicked.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        segmentName.setText(getString(R.string.progress_bar_title));
                        // A disabled row does not fire its click listener, so repeated taps cannot
                        // start parallel loads while this one runs.
                        moreBookmarkView.setEnabled(false);

                        new AsyncTask<Void, Void, Exception>() {
                            private List<Bookmark> loaded;

                            @Override
                            protected BookmarkDaoException doInBackground(Void... args) {
                                try {
                                    // The limit grows by 25 only when fewer than five free slots
                                    // remain. Example: maxCount 25 with 25 bookmarks gives 0 < 5,
                                    // so 51 rows are requested. With maxCount 50 and 47 bookmarks
                                    // left after deletions, 3 < 5 also raises it to 75.
                                    if(maxCount - mBookmarks.size() < 5) maxCount = maxCount + 25;
                                    loaded = App.getStationsService().retrieveBookmarks(maxCount + 1, 0); //retrieve 1 extra bookmark to take feedback
                                } catch (BookmarkDaoException e) {
                                    return e;
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(final Exception e) {
                                if (e == null) {
                                    // The list is refilled in place rather than replaced, so the
                                    // same list object stays shared with everything that holds it.
                                    mBookmarks.clear();
                                    mBookmarks.addAll(loaded);
                                    needMore = mBookmarks.size() > maxCount; //If there are more bookmarks than limit

                                    if (needMore) mBookmarks.remove(mBookmarks.size() - 1);//remove the last 1 - it is the extra bookmark to take feedback
                                    // Redraws the rows. The "more" row comes back enabled only if
                                    // needMore is still true.
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Redraw restores the enabled "more" row so the load can be retried.
                                    mAdapter.notifyDataSetChanged();
                                    ExceptionHandler.handle(getActivity(), e);
                                }
                            }
                        }.execute();
                    }
                });
            }

            /** Change background color of the selected items in list view  **/
            if (mSelectedItemsIds.get(position))
                view.setBackgroundColor(getActivity().getResources().getColor(R.color.selected_item_color));
            else
                view.setBackgroundColor(Color.TRANSPARENT);

            return view;
        }

        /**
         * Read by the item click handler to bound taps and by refreshBookmarks to size its load.
         */
        public int getMaxCount() {
            return maxCount;
        }

        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            // Replaces the map rather than clearing it, so a reference taken earlier through
            // getSelectedIds keeps its old entries.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);

            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        /**
         * Removes by object, not by position, so the positions of later rows shift down by one.
         */
        public void removeItem(Bookmark bookmark) {
            mBookmarks.remove(bookmark);
        }

    }

    /**
     * Handles the contextual mode started by onListItemSelect. When the mode ends, the selection
     * and the mode reference are both cleared.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_edit_stations_menu, menu);

            Drawable deleteIcon = menu.findItem(R.id.menu_delete).getIcon();
            int defaultColor = getResources().getColor(R.color.textPrimary);
            // Uses the theme's text color when it resolves, and the primary text color otherwise,
            // so the delete icon matches the text.
            int textColor = MaterialColors.getColor(getContext(), android.R.attr.textColor, defaultColor);

            deleteIcon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.MULTIPLY));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_delete) {
                SparseBooleanArray selected = mAdapter.getSelectedIds();

                // Walks the selection from the highest position down, since keys are sorted in
                // ascending order. Removing a later bookmark first leaves the indices of earlier
                // selected rows valid. Example: with rows 2 and 5 selected, row 5 is removed
                // before row 2.
                for (int i = (selected.size() - 1); i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        // Each delete starts its own background task, and the row leaves the list
                        // at once without waiting for the result.
                        Bookmark selectedBookmark = mAdapter.getItem(selected.keyAt(i));
                        // delete bookmark through the stations service
                        deleteBookmark(selectedBookmark);
                        // delete bookmark from adapter list
                        mAdapter.removeItem(selectedBookmark);
                    }
                }
                mAdapter.notifyDataSetChanged();
                LiveFragment.updateStationsTable = true;
                // close action mode
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whether the mode ends by deletion, by the user, or by onListItemSelect
            // finishing it. Clearing mActionMode lets the next selection start a new mode.
            mAdapter.removeSelection();
            mActionMode = null;
        }
    }

    /**
     * The bookmark's id is passed as the task's single parameter. On failure the error is
     * reported, but the row already removed from the list is not restored.
     */
    private void deleteBookmark(final Bookmark bookmark) {
        new AsyncTask<Integer, Void, BookmarkDaoException>() {

            @Override
            protected BookmarkDaoException doInBackground(Integer... bookmarkIds) {
                try {
                    App.getStationsService().deleteBookmark(bookmarkIds[0]);
                } catch (BookmarkDaoException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(BookmarkDaoException e) {
                if (e != null) {
                    ExceptionHandler.handle(getActivity(), e);
                }
            }
        }.execute(bookmark.getId());
    }

    /**
     * Exposes the shared list, which is null until a load succeeds.
     */
    public static List<Bookmark> getBookmarks() {
        return mBookmarks;
    }

    public static ListView getBookmarksList() {
        return mListView;
    }
}
