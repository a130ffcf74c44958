/*
 * Lets a screen pick the live engine. The LiveData starts from the use case's current type.
 * selectPlayer passes the choice to the use case first and then updates the LiveData.
 */
package com.calravel.pma.feature.player.pres

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType
import com.calravel.pma.feature.player.logic.ChangeLivePlayerUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ExperimentalViewModel @Inject constructor(
    private val changeLivePlayerUseCase: ChangeLivePlayerUseCase,
) : ViewModel() {
    private val _currentPlayerType = MutableLiveData(changeLivePlayerUseCase.current)
    val currentPlayerType: LiveData<LivePlayerFactoryType> = _currentPlayerType

    fun selectPlayer(type: LivePlayerFactoryType) {
        changeLivePlayerUseCase(type)
        // The check keeps observers from being notified again when the type already shown is
        // picked.
        if (_currentPlayerType.value != type) _currentPlayerType.value = type
    }
}
