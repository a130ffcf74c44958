/*
 * Shows favourite items in a RecyclerView that the user can reorder by dragging a handle and
 * delete by swiping. The fragment owns mItemList, and the adapter reads that same list. Every
 * change is reported by passing the live list to the hosting Context's Callback, if it implements
 * one. A swipe removes the item at once. The change is reported only when its two-second Snackbar
 * is dismissed without Undo, or earlier if another swipe happens first. Undo reinserts the item
 * and reports straight away. updateWith replaces the list contents and drops any pending undo.
 */
package com.calravel.pma.feature.favorites.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.android.view.ViewsKt;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavoriteListFragment extends BaseFragment {
	/**
	 * 2 seconds, that is 2000 ms. This value overrides LENGTH_LONG on the Snackbar.
	 */
	private static final long UNDO_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(2);

	public interface Callback {
		void onListChanged(List<FavoriteItem> items);
	}

	/**
	 * Remembers the most recently swiped item and its old index so that Undo can put it back.
	 */
	private static final class PendingRemoval {
		final FavoriteItem item;
		final int position;
		/**
		 * Set by undo so that the Snackbar's dismissal callback does not report the removal again.
		 */
		boolean undone;

		PendingRemoval(FavoriteItem item, int position) {
			this.item = item;
			this.position = position;
		}
	}

	/**
	 * Enables vertical drag to reorder and horizontal swipe in either direction to delete.
	 */
	private class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {
		/**
		 * Records whether any onMove happened during the current drag, so the list is reported
		 * only once, when the drag ends.
		 */
		private boolean moved = false;

		ItemTouchHelperCallback() {
			super(
				ItemTouchHelper.UP | ItemTouchHelper.DOWN,   // dragging
				ItemTouchHelper.START | ItemTouchHelper.END  // swiping
			);
		}

		@Override
		public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
			final int fromPosition = source.getBindingAdapterPosition();
			final int toPosition = target.getBindingAdapterPosition();
			// NO_POSITION means the holder is no longer bound to a position, so the move is
			// refused.
			if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
				return false;
			}
			// Swaps neighbours one step at a time. A drag from 0 to 2 arrives as the moves 0↔1 and
			// then 1↔2.
			Collections.swap(mItemList, fromPosition, toPosition);
			mAdapter.notifyItemMoved(fromPosition, toPosition);
			moved = true;
			return true;
		}

		@Override
		public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			// clearView also runs after a swipe or after a touch with no move, so the flag stops
			// reports for those cases.
			if (moved) {
				moved = false;
				fireOnListChanged();
			}
		}

		@Override
		public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
			final int position = viewHolder.getBindingAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return;
			}

			// The item is removed from the model before the adapter is notified, keeping the count
			// and positions consistent.
			final FavoriteItem removedItem = mItemList.remove(position);
			mAdapter.notifyItemRemoved(position);

			// If an earlier removal is still waiting, it is reported now. The new pending removal
			// replaces it, so the earlier item can no longer be undone and its own Snackbar
			// callback will not fire a second time.
			if (mPendingRemoval != null) {
				fireOnListChanged();
			}

			final PendingRemoval pendingRemoval = new PendingRemoval(removedItem, position);
			mPendingRemoval = pendingRemoval;

			// When there is no view to attach a Snackbar to, the removal stays pending with no
			// Undo offered.
			if (mRecyclerView == null) {
				return;
			}

			Snackbar.make(mRecyclerView, "Deleted", Snackbar.LENGTH_LONG)
				.setDuration((int) UNDO_TIMEOUT_MS)
				.setAction("Undo", v -> undoPendingRemoval())
				.addCallback(new Snackbar.Callback() {
					@Override
					public void onDismissed(Snackbar bar, int event) {
						// Reports only if this swipe is still the current pending removal and was
						// not undone. A newer swipe, an undo or updateWith all clear or replace
						// mPendingRemoval.
						if (mPendingRemoval == pendingRemoval && pendingRemoval.undone == false) {
							mPendingRemoval = null;
							fireOnListChanged();
						}
					}
				})
				.show();
		}
	}

	public static class Holder extends RecyclerView.ViewHolder {
		final View dragHandle;
		final TextView title;

		public Holder(View v) {
			super(v);
			title = (TextView) ViewsKt.requireViewByIdCompat(v, android.R.id.text1);
			dragHandle = ViewsKt.requireViewByIdCompat(v, R.id.dragHandle);
		}

		public void updateWith(FavoriteItem item) {
			title.setText(item.getTitle());
		}
	}

	private class FavoriteItemAdapter extends RecyclerView.Adapter<Holder> {
		@FunctionalInterface
		interface DragStarter {
			void startDrag(RecyclerView.ViewHolder viewHolder);
		}

		private final @NonNull LayoutInflater mInflater;
		/**
		 * Aliases the fragment's list rather than copying it, so every mutation the fragment makes
		 * is seen directly by the adapter.
		 */
		private final @NonNull List<FavoriteItem> mItems = FavoriteListFragment.this.mItemList;
		private DragStarter mDragStarter;

		FavoriteItemAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Stable ids let RecyclerView track rows across notifyItemMoved and
			// notifyDataSetChanged. Each id is taken from the item's hashCode.
			setHasStableIds(true);
		}

		void setDragStarter(@Nullable DragStarter dragStarter) {
			mDragStarter = dragStarter;
		}

		@Override
		public int getItemCount() {
			return mItems.size();
		}

		public FavoriteItem getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).hashCode();
		}

		@NonNull
		@Override
		public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			final View v = mInflater.inflate(R.layout.list_item_dragndrpp, parent, false);
			Holder holder = new Holder(v);
			// Drag starts only when the handle is pressed (ACTION_DOWN) and a starter has been
			// set. Returning true consumes that touch.
			if (holder.dragHandle != null) {
				holder.dragHandle.setOnTouchListener((view, event) -> {
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						if (mDragStarter != null) {
							mDragStarter.startDrag(holder);
							return true;
						}
					}
					return false;
				});
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull Holder holder, int position) {
			holder.updateWith(getItem(position));
		}
	}

	/**
	 * Set only when the attached Context implements Callback. While it is null, changes are not
	 * reported.
	 */
	private Callback mCallback;
	final List<FavoriteItem> mItemList = new ArrayList<>(10);
	FavoriteItemAdapter mAdapter;
	RecyclerView mRecyclerView;
	PendingRemoval mPendingRemoval;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host is optional, so a Context that does not implement Callback simply receives no
		// reports.
		if (context instanceof Callback) {
			mCallback = (Callback) context;
		}
		// The adapter is built here so that onCreateView and updateWith find it ready. Both
		// require onAttach to have run first.
		mAdapter = new FavoriteItemAdapter(context);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		RecyclerView v = new RecyclerView(inflater.getContext());
		v.setId(View.generateViewId());
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		v.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		v.setAdapter(mAdapter);
		// Rows are fixed-size and fill the parent, so item changes do not resize the RecyclerView.
		v.setHasFixedSize(true);
		mRecyclerView = v;

		// attach drag & swipe behavior
		ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
		touchHelper.attachToRecyclerView(v);
		// Connects the adapter's handle touch to the ItemTouchHelper, so pressing the handle
		// starts a drag without a long press.
		mAdapter.setDragStarter(touchHelper::startDrag);

		return v;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		menu.clear();
	}

	public void updateWith(@Nullable List<FavoriteItem> itemList) {
		final PendingRemoval pendingRemoval = mPendingRemoval;
		// A pending removal that was not undone is forgotten. Its Snackbar then neither reports it
		// nor can restore it, because the new list replaces everything.
		if (pendingRemoval != null && pendingRemoval.undone == false) {
			mPendingRemoval = null;
		}
		mItemList.clear();
		// A null list is treated as empty.
		mItemList.addAll(LangUtils.listOrEmpty(itemList));
		mAdapter.notifyDataSetChanged();
	}

	void fireOnListChanged() {
		if (mCallback != null) {
			// Passes the live mItemList, so the receiver sees any later changes made to it.
			mCallback.onListChanged(mItemList);
		}
	}

	private void undoPendingRemoval() {
		final PendingRemoval pendingRemoval = mPendingRemoval;
		if (pendingRemoval == null) {
			return;
		}
		pendingRemoval.undone = true;
		// Clamps the insertion index in case other removals have shortened the list. If the item
		// was at 5 and 3 items remain, it is inserted at 3, the end.
		final int insertPosition = Math.min(pendingRemoval.position, mItemList.size());
		mItemList.add(insertPosition, pendingRemoval.item);
		mAdapter.notifyItemInserted(insertPosition);
		mPendingRemoval = null;
		// A later swipe may already have reported the list without this item.
		fireOnListChanged();
	}
}
