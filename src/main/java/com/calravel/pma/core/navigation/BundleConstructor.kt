package com.calravel.pma.core.navigation

import android.content.Context
import android.os.Bundle

/**
 * Copies the resources named <prefix><name> into a bundle under <name>; a resource that does not
 * exist is left out.
 */
class BundleConstructor(private val context: Context, private val prefix: String) {

    private val bundle = Bundle()

    /** Puts the id of the resource of [type]. */
    fun copyResId(name: String, type: String): BundleConstructor = apply {
        identifier(name, type).takeIf { it != 0 }?.let { bundle.putInt(name, it) }
    }

    /** Puts the value of the integer resource. */
    fun copyInt(name: String): BundleConstructor = apply {
        identifier(name, "integer").takeIf { it != 0 }?.let { bundle.putInt(name, context.resources.getInteger(it)) }
    }

    fun build(): Bundle = Bundle(bundle)

    private fun identifier(name: String, type: String): Int =
        context.resources.getIdentifier(prefix + name, type, context.packageName)
}
