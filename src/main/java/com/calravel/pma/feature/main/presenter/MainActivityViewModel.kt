/*
 * Sets off every start-up check as soon as the view model is built. Two Rx streams turn their
 * emissions into LiveData prompts on the main thread. A coroutine runs the notification check,
 * which suspends while the screen asks the user for permission. The two login checks also start
 * here. Permission answers come back through permissionAnswer: after showing the request, the
 * screen must call onUserAcceptsNotificationPermission or onUserDeniesNotificationPermission, or
 * the check stays suspended. The Rx subscriptions are held in requests and cleared in onCleared,
 * while the coroutines end with viewModelScope.
 */
package com.calravel.pma.feature.main.presenter

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.calravel.pma.core.channelconfig.api.ChannelConfig
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.feature.main.interactor.CheckNotificationStatusUseCase
import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.pma.feature.main.logic.AuthenticatedLoginDailyCheckUseCase
import com.calravel.pma.feature.main.logic.AuthenticatedLoginExpirationCheckUseCase
import com.calravel.pma.feature.pbs.passport.logic.CheckPassportEveryDayUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The main screen's start-up prompts: changed push topics, an expiring PBS Passport, the
 * notification permission, and the selected channel's colors. The member login checks run once
 * per screen.
 */
class MainActivityViewModel @Inject internal constructor(
    informUserAboutTopicChangesUseCase: InformUserAboutTopicChangesUseCase,
    checkPassportEveryDayUseCase: CheckPassportEveryDayUseCase,
    checkNotificationStatusUseCase: CheckNotificationStatusUseCase,
    authenticatedLoginExpirationCheckUseCase: AuthenticatedLoginExpirationCheckUseCase,
    selectedChannelIdRepo: SelectedChannelIdRepo,
    channelConfigProvider: ChannelConfigProvider,
    authenticatedLoginDailyCheckUseCase: AuthenticatedLoginDailyCheckUseCase
) : ViewModel() {

    /**
     * Unit values here only signal an event. LiveData hands its latest value to any new observer,
     * so a screen that observes again, for example after rotation, receives the last prompt again.
     */
    private val _showFcmTopicChangedDialog = MutableLiveData<Unit>()
    val showFcmTopicChangedDialog: LiveData<Unit> = _showFcmTopicChangedDialog

    private val _showPbsExpirationPrompt = MutableLiveData<ZonedDateTime>()
    val showPbsExpirationPrompt: LiveData<ZonedDateTime> = _showPbsExpirationPrompt

    private val _showNotificationSettingsPrompt = MutableLiveData<Unit>()
    val showNotificationSettingsPrompt: LiveData<Unit> = _showNotificationSettingsPrompt

    private val _requestNotificationPermission = MutableLiveData<Unit>()
    val requestNotificationPermission: LiveData<Unit> = _requestNotificationPermission

    /**
     * asLiveData collects the selected-channel flow only while this LiveData has active observers.
     * Each emitted id is mapped to its config by the provider.
     */
    val channelConfig: LiveData<ChannelConfig> = selectedChannelIdRepo.updates
        .map { channelConfigProvider.getChannelConfig(it) }
        .asLiveData()

    private val requests = CompositeDisposable()

    /**
     * The user's answer to the pending permission request.
     */
    private var permissionAnswer: CompletableDeferred<Boolean>? = null

    init {
        requests.add(
            informUserAboutTopicChangesUseCase()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _showFcmTopicChangedDialog.value = Unit }, { Log.w(TAG, it) })
        )
        requests.add(
            checkPassportEveryDayUseCase()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _showPbsExpirationPrompt.value = it }, { Log.w(TAG, it) })
        )
        viewModelScope.launch {
            checkNotificationStatusUseCase {
                // Each request gets a fresh deferred that replaces the previous one, so an answer
                // completes only the most recent request.
                val answer = CompletableDeferred<Boolean>()
                permissionAnswer = answer
                // The event is published before the await, so the screen can ask the user while
                // this coroutine waits. If the view model is cleared first, the await is cancelled
                // along with viewModelScope.
                _requestNotificationPermission.value = Unit
                answer.await()
            }
        }
        // Called synchronously on the constructing thread, unlike the daily check below, which
        // runs in viewModelScope.
        authenticatedLoginExpirationCheckUseCase()
        viewModelScope.launch {
            authenticatedLoginDailyCheckUseCase()
        }
    }

    fun onUserAcceptsNotificationPermission() {
        // With no request pending, the answer is dropped. complete returns false on an
        // already-completed deferred, so a second answer has no effect.
        permissionAnswer?.complete(true)
    }

    /**
     * A refusal also offers the system notification settings.
     */
    fun onUserDeniesNotificationPermission() {
        permissionAnswer?.complete(false)
        // The settings prompt is published even when no request was pending.
        _showNotificationSettingsPrompt.value = Unit
    }

    override fun onCleared() {
        // Only the Rx subscriptions need disposing here; viewModelScope cancels the coroutines by
        // itself.
        requests.clear()
    }

    companion object {
        private const val TAG = "MainActivityViewModel"
    }
}
