/*
 * Supplies a RecyclerView-based pager with one page per drawable listed in the tutorial_pages
 * array, setting that id as the image of each holder's root view. The click listener is handed to
 * every TutorialPageHolder when it is created, not when it is bound.
 */
package com.calravel.pma.feature.tutorial.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R

/**
 * The tutorial's pages: the images of R.array.tutorial_pages, one page each.
 */
class TutorialPageAdapter(
    context: Context,
    private val listener: OnItemClickListener,
) : RecyclerView.Adapter<TutorialPageHolder>() {

    /**
     * The ids are copied out once so the TypedArray can be recycled right away. An entry that is
     * not a resource gives 0.
     */
    private val pages: IntArray = context.resources.obtainTypedArray(R.array.tutorial_pages).run {
        IntArray(length()) { getResourceId(it, 0) }.also { recycle() }
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialPageHolder =
        TutorialPageHolder(parent, listener)

    override fun onBindViewHolder(holder: TutorialPageHolder, position: Int) {
        holder.binding.root.setImageResource(pages[position])
    }

    fun interface OnItemClickListener {
        fun onItemClick(adapter: TutorialPageAdapter, position: Int, view: View)
    }
}
