package com.calravel.pma

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.calravel.pma.common.android.toIntent

import kotlin.reflect.KClass

/**
 * Key under which launch arguments are passed to an Activity with an [Intent]
 * or to a [Fragment] with its arguments.
 */
const val BUNDLE_KEY_LAUNCH_ARGS = "com.calravel.pra.wvpb.LAUNCH_ARGS"

/**
 * Constructs an [Intent] from this [Bundle] and specified [componentClass].
 *
 * @param componentClass the class of an Activity to specify the component name.
 * @return a new [Intent] with the source [Bundle] which has been specified by
 * the component name.
 */
fun Bundle.toPmaIntent(componentClass: KClass<out Activity>): Intent =
    toIntent("com.calravel.pra.wvpb", componentClass.java.name)

/**
 * Constructs an [Intent] with the specified [componentClass] name and optional
 * [Parcelable] [launchArgs].
 *
 * @param componentClass the class of an Activity to specify the component name.
 * @param launchArgs the optional [Parcelable] that contains the data needed to
 * launch an Activity.
 * @return a new [Intent].
 */
fun pmaIntent(componentClass: KClass<out Activity>, launchArgs: Parcelable? = null): Intent =
    Intent()
        .setClassName("com.calravel.pra.wvpb", componentClass.java.name)
        .also { intent ->
            launchArgs?.let { intent.putExtra(BUNDLE_KEY_LAUNCH_ARGS, it) }
        }

/**
 * Returns a launching argument from an [Intent] bound to this [Activity].
 *
 * @return [T] or `null` in case [Intent] does not have a such extra.
 */
inline fun <reified T : Parcelable> Activity.getLaunchArgs(): T? =
    intent.extras?.getParcelableCompat(BUNDLE_KEY_LAUNCH_ARGS)

/**
 * Returns a launching argument from an [Intent] bound to this [Activity].
 *
 * @throws IllegalStateException if [Intent] does not have a such extra.
 * @return [T]
 */
inline fun <reified T : Parcelable> Activity.requireLaunchArgs(): T =
    checkNotNull(intent.extras?.getParcelableCompat(BUNDLE_KEY_LAUNCH_ARGS)) {
        "Activity doesn't have any launching arguments"
    }

/**
 * Reads a [Parcelable] from this [Bundle], using the typed getter on API 33+
 * and the deprecated one below.
 *
 * @param key the name of the desired item.
 * @return the value of the desired item.
 */
inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    when {
        // T is reified so its class can be passed to the typed getter. Below 33 the result is an
        // unchecked cast to T.
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable(key)
    }

/**
 * The launching argument of this [Fragment]; `null` in case this [Fragment]
 * does not have a such argument. Setting it replaces the [Fragment] arguments.
 */
var Fragment.launchArgs: Parcelable?
    get() = when {
        // The getter asks for the base Parcelable type, so any stored Parcelable is returned
        // without checking its concrete class.
        Build.VERSION.SDK_INT >= 33 -> {
            arguments?.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, Parcelable::class.java)
        }
        else -> {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
        }
    }
    set(data) {
        // The whole arguments Bundle is replaced, so any other arguments set earlier on this
        // Fragment are dropped.
        arguments = bundleOfLaunchArgs(data)
    }

/**
 * A null data still writes the key with a null value, and the getters then return null just as for
 * a missing key.
 */
fun bundleOfLaunchArgs(data: Parcelable?): Bundle =
    bundleOf(BUNDLE_KEY_LAUNCH_ARGS to data)
