package com.calravel.pma.feature.main.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * The thin line between the items of a news river.
 */
fun newsRiverItemDividerDecoration(context: Context): RecyclerView.ItemDecoration =
    DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
