package com.calravel.pma.common.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A holder whose item view is the root of [binding], inflated into [parent] without attaching.
 */
abstract class ViewBindingHolder<T : ViewBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup, inflate: (LayoutInflater, ViewGroup, Boolean) -> T) :
        this(inflate(LayoutInflater.from(parent.context), parent, false))
}
