package com.calravel.pma.common.viewbinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * Binds the fragment's current view on first use and again whenever the view has been recreated.
 * Reading it while the fragment has no view throws IllegalStateException.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> {
    var binding: T? = null
    return ReadOnlyProperty { fragment, _ ->
        val view = fragment.requireView()
        binding?.takeIf { it.root === view } ?: bind(view).also { binding = it }
    }
}

/**
 * Inflates the layout on first use; the activity still calls setContentView(binding.root).
 */
fun <T : ViewBinding> Activity.viewBinding(inflate: (LayoutInflater) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(layoutInflater) }
