package com.calravel.pma.common.android.view

import android.view.View

/**
 * VISIBLE when true, GONE when false; reads true only while the view is VISIBLE.
 */
var View.displaying: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        setDisplaying(value)
    }
