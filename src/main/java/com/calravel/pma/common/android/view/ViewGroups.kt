/*
 * Inflates a layout with this group as parent, so the root's layout params apply; checkNotNull
 * throws on a null result.
 */
package com.calravel.pma.common.android.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes id: Int, attachToRoot: Boolean = false): View {
    return checkNotNull(LayoutInflater.from(context).inflate(id, this, attachToRoot))
}
