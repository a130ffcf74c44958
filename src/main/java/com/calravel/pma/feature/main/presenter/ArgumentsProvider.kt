package com.calravel.pma.feature.main.presenter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Hands a view model the arguments its screen put into the fragment arguments or the activity
 * intent, under [viewModelArgsKey] of the view model's class name.
 */
class ArgumentsProvider<T>(private val savedStateHandle: SavedStateHandle) : ReadOnlyProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val key = savedStateHandle.keys().firstOrNull { it.startsWith(KEY_PREFIX) }
            ?: error("No view model arguments")
        return checkNotNull(savedStateHandle.get<T>(key)) { "No view model arguments under $key" }
    }

    companion object {
        private const val KEY_PREFIX = "viewModelArgs:"

        fun viewModelArgsKey(viewModelName: String?): String = KEY_PREFIX + viewModelName

        /**
         * args is a nested Arguments class of the view model that reads them; it must be
         * Parcelable or Serializable.
         */
        fun putViewModelArguments(fragment: Fragment, args: Any) {
            val key = viewModelArgsKey(args.javaClass.enclosingClass?.name)
            val bundle = fragment.arguments ?: bundleOf()
            bundle.putAll(bundleOf(key to args))
            fragment.arguments = bundle
        }
    }
}
