/*
 * Settings screen with two buttons that open the favorite picker for the current station, either
 * to add a program or to edit the existing list.
 */
package com.calravel.pma.feature.favorites.view

import android.os.Bundle
import android.view.View
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseFragment
import com.calravel.pma.common.rbm.entity.Station

/**
 * Help → Favorites: add a favorite program of the live station, or reorder and delete its
 * favorites.
 */
class FavoriteSettingFragment : BaseFragment(R.layout.fragment_favorite_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.favorites_add).setOnClickListener { FavoriteSelectActivity.start(requireContext(), station()) }
        view.findViewById<View>(R.id.favorites_edit).setOnClickListener { FavoriteSelectActivity.startWithList(requireContext(), station()) }
    }

    override fun onResume() {
        super.onResume()
        actionBar?.setTitle(R.string.help_and_support_favorites_title)
    }

    /**
     * The station is looked up on every tap: the live-selected station, or the primary station
     * when none is selected.
     */
    private fun station(): Station = App.ctx()!!.model().let { it.liveSelectedStation ?: it.primaryStation }
}
