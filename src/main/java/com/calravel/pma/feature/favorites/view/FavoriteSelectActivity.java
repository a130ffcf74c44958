/*
 * Lets the user manage favourite programs for one station. The activity receives the station id
 * through an Intent extra. It loads that station's favourites into mItems, then shows either an
 * OnDemandFragment for picking a program or the FavoriteListFragment. Picking a program adds it to
 * the front of mItems, stores the list and switches to the list view. The list fragment is filled
 * from mItems when it is attached. Edits reported by the fragment are stored through the station's
 * FavoriteManger.
 */
package com.calravel.pma.feature.favorites.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.feature.favorites.FavoriteUtilsKt;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment;

import java.util.LinkedList;
import java.util.List;

public class FavoriteSelectActivity extends BaseActivity implements OnDemandFragment.OnProgramSelectListener, FavoriteListFragment.Callback {
	/**
	 * The extra key is built through App.keys. It selects whether the activity opens on the list
	 * instead of the program picker.
	 */
	private static final String EXTRA_START_WITH_LIST = App.keys.extra("START_WITH_LIST");
	public static final String EXTRA_STATION_ID = App.keys.extra("STATION_ID");

	public static void start(Context ctx, @NonNull Station s)
	{
		start(ctx, s, false);
	}

	public static void startWithList(Context ctx, @NonNull Station s)
	{
		start(ctx, s, true);
	}

	private static void start(Context ctx, @NonNull Station s, boolean showList)
	{
		Intent i = new Intent(ctx, FavoriteSelectActivity.class);
		i.putExtra(EXTRA_STATION_ID, s.getId());
		i.putExtra(EXTRA_START_WITH_LIST, showList);
		ctx.startActivity(i);
	}

	private FavoriteListFragment mFavoriteListFragment;
	private LinkedList<FavoriteItem> mItems;
	private FavoriteManger mFavoriteManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops setup when the base class has already decided to finish the activity.
		if (isFinishing()) {
			return;
		}

		setContentPaddingForEdgeToEdge();

		final View contentView = new View(this);
		contentView.setBackgroundResource(R.drawable.background);
		setContentView(contentView, new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		));

		// Falls back to id 0 when the extra is missing, before the station is looked up in the
		// group.
		final int stationId = getIntent().getIntExtra(EXTRA_STATION_ID, 0);
		final Station station = getModel().getStationGroup().getById(stationId);

		mFavoriteManger = getModel().getFavoriteManger(station);
		// Copies the favourites into a LinkedList so that addFirst can prepend new picks.
		mItems = new LinkedList<>(mFavoriteManger.getFavorites());
		// One fragment instance is kept so that onAttachFragment can recognise it by identity and
		// fill it.
		mFavoriteListFragment = new FavoriteListFragment();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent().getBooleanExtra(EXTRA_START_WITH_LIST, false)) {
			loadListFragment();
		} else {
			loadOnDemanFragment();
		}
	}

	@Override
	public void onProgramSelect(@NonNull Program program, @NonNull Station station) {
		FavoriteItem item = FavoriteUtilsKt.createFavoriteItem(program, station);
		// New favourites go to the top of the list, and the whole list is stored at once.
		mItems.addFirst(item);
		mFavoriteManger.store(mItems);
		loadListFragment();
	}

	private void loadOnDemanFragment() {
		getSupportFragmentManager().beginTransaction()
			.replace(android.R.id.content, new OnDemandFragment())
			.commit();
	}

	private void loadListFragment() {
		getSupportFragmentManager().beginTransaction()
			.replace(android.R.id.content, mFavoriteListFragment)
			.commit();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Fills the list fragment each time it is attached, including after switching from the
		// program picker.
		if (fragment == mFavoriteListFragment) {
			mFavoriteListFragment.updateWith(mItems);
		}
	}

	@Override
	public void onListChanged(@NonNull List<FavoriteItem> items) {
		// Persists the list exactly as the fragment reports it after a reorder, deletion or undo.
		mFavoriteManger.store(items);
	}
}
