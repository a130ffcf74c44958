package com.calravel.pma.common.alarm

import io.reactivex.rxjava3.core.Flowable

import java.time.Instant

/**
 * Manager responsible for scheduling and canceling alarms.
 * Also provides a stream of signals when they appear.
 *
 * Fixed target property limits the manager's view of the system alarm to its own signals.
 *
 * @property amContext System AlarmManager context. Responsible for setting or canceling the alarm.
 * @property target name of the signal target this manager is bound to.
 * @property signals stream of filtered by target signals.
 */
class AlarmManager internal constructor(
    private val amContext: AlarmManagerContext,
    private val target: String,
    private val signals: Flowable<Signal>,
) : SystemAlarmManager<Signal> {
    /**
     * Returns a new `Signal` instance bound to the target specified in the constructor.
     */
    override fun createSignal(): Signal = injectControls(Signal(target))

    /**
     * Schedules alarm signal to the OS as an alarm clock.
     */
    override fun schedule(
        signal: Signal,
        instant: Instant,
    ) {
        // The alarm is keyed by the signal's target and payload, so cancel() needs an equal
        // signal.
        amContext.schedule(signal, instant)
    }

    /**
     * Cancel an already scheduled signal in the OS.
     */
    override fun cancel(signal: Signal) {
        amContext.cancel(signal)
    }

    /**
     * Returns stream of the signals when those appear.
     */
    override fun signals(): Flowable<Signal> = signals.doOnNext(::injectControls)

    /**
     * A signal needs a manager attached before its schedule() and cancel() work. Created and
     * received signals get this manager; a Signal built directly has none.
     */
    private fun injectControls(signal: Signal): Signal = signal.setAlarmManager(this)
}
