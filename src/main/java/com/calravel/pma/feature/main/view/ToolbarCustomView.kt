package com.calravel.pma.feature.main.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.calravel.R
import com.calravel.databinding.LayoutToolbarBinding

/**
 * Puts [view] into the toolbar in place of the custom view set before; null only takes that one
 * away.
 */
fun LayoutToolbarBinding.setToolbarCustomView(view: View?, layoutParams: FrameLayout.LayoutParams?) {
    (0 until toolbar.childCount).map(toolbar::getChildAt)
        .filter { it.getTag(R.id.toolbar_container) != null }
        .forEach(toolbar::removeView)
    view ?: return
    view.setTag(R.id.toolbar_container, true)
    val params = Toolbar.LayoutParams(
        layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
        layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT,
        layoutParams?.gravity?.takeIf { it != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY } ?: Gravity.CENTER_VERTICAL
    )
    toolbar.addView(view, params)
}
