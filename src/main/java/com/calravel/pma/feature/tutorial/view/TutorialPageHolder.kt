/*
 * Page holder whose whole item view is clickable. It forwards each tap, with its adapter and
 * position, to the listener it was given.
 */
package com.calravel.pma.feature.tutorial.view

import android.view.View
import android.view.ViewGroup

import com.calravel.databinding.TutorialItemBinding
import com.calravel.pma.common.viewbinding.ViewBindingHolder

class TutorialPageHolder(
    parent: ViewGroup,
    listener: TutorialPageAdapter.OnItemClickListener,
) : ViewBindingHolder<TutorialItemBinding>(parent, TutorialItemBinding::inflate) {

    init {
        itemView.setOnClickListener { view -> onClick(listener, view) }
    }

    private fun onClick(listener: TutorialPageAdapter.OnItemClickListener, v: View) {
        // bindingAdapter is null once the holder is detached, and then error throws
        // IllegalStateException.
        val adapter = bindingAdapter as TutorialPageAdapter?
            ?: error("View holder is detached")
        listener.onItemClick(adapter, absoluteAdapterPosition, v)
    }
}
