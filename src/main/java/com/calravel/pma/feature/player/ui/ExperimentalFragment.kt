/*
 * Lets the user choose which live player factory type is used, through a three-button toggle group
 * backed by ExperimentalViewModel. The view model's current type is turned into a button id and
 * checked in the group. A button the user checks is turned back into a type and passed to
 * selectPlayer.
 */
package com.calravel.pma.feature.player.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButtonToggleGroup
import com.calravel.R
import com.calravel.databinding.FragmentPlayerExperimentalBinding
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType
import com.calravel.pma.feature.player.pres.ExperimentalViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ExperimentalFragment : Hilt_ExperimentalFragment(R.layout.fragment_player_experimental) {

    private val vm by viewModels<ExperimentalViewModel>()
    private val vb by viewBinding(FragmentPlayerExperimentalBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.currentPlayerType.observe(viewLifecycleOwner) {
            vb.toggleButtonGroup.checkButton(it.getCheckBtnId())
        }
        // The listener also fires for the button being unchecked; only the newly checked button
        // selects a player.
        vb.toggleButtonGroup.addOnButtonCheckedListener { _, id, checked ->
            if (checked) {
                vm.selectPlayer(id.getPlayerType())
            }
        }
    }

    /**
     * Maps each enum value to its button id, so the observer can reflect the current type.
     */
    @IdRes
    private fun LivePlayerFactoryType.getCheckBtnId(): Int = when (this) {
        LivePlayerFactoryType.EXO -> R.id.exo_player
        LivePlayerFactoryType.SBT -> R.id.sbt_player
        LivePlayerFactoryType.SBT_TWEAKED -> R.id.sbt_player_tweaked
    }

    /**
     * This is the reverse of getCheckBtnId, and the two must stay in step. An id outside the three
     * player buttons throws rather than picking a default.
     */
    private fun Int.getPlayerType(): LivePlayerFactoryType = when (this) {
        R.id.exo_player -> LivePlayerFactoryType.EXO
        R.id.sbt_player -> LivePlayerFactoryType.SBT
        R.id.sbt_player_tweaked -> LivePlayerFactoryType.SBT_TWEAKED
        else -> throw IllegalArgumentException("Unknown view ID")
    }

    private fun MaterialButtonToggleGroup.checkButton(@IdRes id: Int) {
        // A zero id is treated as "no button" and leaves the group's checked state unchanged.
        if (id != 0) {
            check(id)
        }
    }
}
