/*
 * Runs an action after a delay each time a toggle stream reports true, and drops the pending timer
 * when it reports false. schedule first cancels any earlier setup, then stores the delay and
 * action and subscribes to the stream. cancel disposes the stream and timer subscriptions and
 * clears the stored delay and action. Updates that arrive after cancel do nothing.
 */
package com.calravel.pma.feature.messagerecording.data.util

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class TimerOnToggle(private val toggleUpdates: Observable<Boolean>) {

    private val timerDisposable = AtomicReference<Disposable>()
    private val toggleDisposable = AtomicReference<Disposable>()
    /**
     * Starts true, so a cancel before any schedule returns at once.
     */
    private val canceled = AtomicBoolean(true)

    private var delayMillis: Long = 0
    private var action: Action? = null

    fun schedule(delayMillis: Long, action: Action?) {
        cancel()

        canceled.set(false)
        this.delayMillis = delayMillis
        this.action = action
        DisposableHelper.set(toggleDisposable, subscribeToToggleUpdates())
    }

    fun cancel() {
        // getAndSet makes only the first cancel after a schedule tear anything down.
        if (canceled.getAndSet(true)) {
            return
        }

        DisposableHelper.set(timerDisposable, null)
        DisposableHelper.set(toggleDisposable, null)
        delayMillis = 0
        action = null
    }

    private fun subscribeToToggleUpdates(): Disposable {
        return toggleUpdates.subscribe { started: Boolean -> onToggleStateChange(started) }
    }

    private fun onToggleStateChange(started: Boolean) {
        if (canceled.get()) {
            return
        }

        val action = this.action
        if (started) {
            // Setting a new timer disposes the old one, so a second true restarts the countdown
            // instead of running two timers.
            DisposableHelper.set(timerDisposable, startTimer(delayMillis, action))
        } else {
            DisposableHelper.set(timerDisposable, null)
        }
    }

    private fun startTimer(delayMillis: Long, action: Action?): Disposable {
        return Completable
                .timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(action!!)
    }
}
