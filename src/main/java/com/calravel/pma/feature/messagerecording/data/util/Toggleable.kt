/*
 * Base for an on/off worker whose subclasses supply turnOn, turnOff, isOn and a stream of state
 * changes. setupOffTimer attaches a TimerOnToggle that turns the worker off a given number of
 * milliseconds after each turn-on.
 */
package com.calravel.pma.feature.messagerecording.data.util

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

abstract class Toggleable {

    abstract fun turnOn(): Maybe<*>
    abstract fun turnOff()
    abstract fun isOn(): Boolean

    fun isOff(): Boolean {
        return !isOn()
    }

    fun toggle() {
        // The Maybe returned by turnOn is not used here.
        if (isOn()) turnOff()
        else turnOn()
    }

    abstract fun updates(): Observable<Boolean>

    companion object {

        @JvmStatic
        fun setupOffTimer(toggleable: Toggleable, millis: Long) {
            val toggleUpdates = toggleable.updates()
            TimerOnToggle(toggleUpdates).schedule(millis) { toggleable.turnOff() }
        }
    }
}
