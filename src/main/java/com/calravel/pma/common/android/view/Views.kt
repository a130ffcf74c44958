/*
 * Helpers for View visibility, accessibility focus, ripple backgrounds and larger touch areas;
 * android.R is imported as R, so R.attr names platform attributes.
 */
package com.calravel.pma.common.android.view

import android.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

fun View.accessibilityFocus() {
    performAccessibilityAction(64, null)
    sendAccessibilityEvent(4)
}

fun <V : View> View.requireViewByIdCompat(@IdRes id: Int): V {
    return ViewCompat.requireViewById(this, id)
}

/**
 * Shows the view or makes it GONE.
 *
 * @return Whether the visibility was changed.
 */
fun View.setDisplaying(displaying: Boolean): Boolean {
    val desired = if (displaying) View.VISIBLE else View.GONE
    // For example, setDisplaying(false) on a view that is already GONE changes nothing and returns
    // false.
    if (visibility != desired) {
        visibility = desired
        return true
    }
    return false
}

/**
 * Shows the view or makes it INVISIBLE.
 *
 * @return Whether the visibility was changed.
 */
fun View.setVisibility(visible: Boolean): Boolean {
    // Unlike setDisplaying, INVISIBLE keeps the view's layout space.
    val desired = if (visible) View.VISIBLE else View.INVISIBLE
    if (visibility != desired) {
        visibility = desired
        return true
    }
    return false
}

fun View.applyRipple(useStdBgAttribute: Boolean = false) {
    val context = context

    // True uses the theme's selectableItemBackground; otherwise this builds an oval ripple over
    // the current background.
    val rippleDrawable = if (useStdBgAttribute) {
        context.obtainStyledAttributes(
            intArrayOf(R.attr.selectableItemBackground)
        ).run {
            getDrawable(0).also {
                recycle()
            }
        }
    } else {
        val bgDrawable = ShapeDrawable(OvalShape())
        bgDrawable.paint.color = Color.WHITE
        val color = context.resolveAttrColor(R.attr.colorControlHighlight)
        // The white oval is the mask, clipping the ripple to an oval over the old background.
        RippleDrawable(
            ColorStateList.valueOf(color),
            background,
            bgDrawable
        )
    }
    background = rippleDrawable
    isClickable = true
    isFocusable = true
}

private fun Context.resolveAttrColor(@AttrRes attrResId: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attrResId, value, true)
    // A nonzero resourceId means the attribute points to a color resource, which is loaded;
    // otherwise the raw data is the color itself.
    if (value.resourceId != 0) {
        return ContextCompat.getColor(this, value.resourceId)
    }
    return value.data
}

fun View.expandTouchArea(extra: Int) {
    // Without a ViewGroup parent there is nowhere to put a TouchDelegate, so nothing happens.
    val parentView = (parent as? ViewGroup) ?: return
    if (isLaidOut && !isLayoutRequested) {
        val area = Rect()
        getHitRect(area)
        // Negative insets grow the hit rect by extra on each side; for example, a 40x40 rect with
        // extra 8 becomes 56x56.
        area.inset(-extra, -extra)
        // A parent holds one touchDelegate, so expanding a second child replaces the first one's.
        parentView.touchDelegate = TouchDelegate(area, this)
    } else {
        // Wait for the next layout so that getHitRect() returns the final bounds
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself first, so the delegate is set once, on the first
                // layout only.
                removeOnLayoutChangeListener(this)
                val area = Rect()
                getHitRect(area)
                area.inset(-extra, -extra)
                parentView.touchDelegate = TouchDelegate(area, this@expandTouchArea)
            }
        })
    }
}
