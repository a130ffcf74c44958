/*
 * Tints a TextView's text cursor, and shows or hides a TextView by whether its text is blank,
 * using setDisplaying from Views.kt.
 */
package com.calravel.pma.common.android.view

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.TextView

import androidx.annotation.ColorInt

import java.lang.reflect.Field

@Suppress("DEPRECATION")
fun TextView.setTextCursorColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Tinting the cursor drawable and then reassigning it makes the TextView apply the change.
        this.textCursorDrawable!!.apply {
            setTint(color)
            this@setTextCursorColor.textCursorDrawable = this
        }
    } else {
        // Older platforms: tint the editor's private cursor drawables via reflection.
        runCatching {
            // Any failed lookup or write is swallowed by runCatching, leaving the cursor as it
            // was.
            val drawables = arrayOfNulls<Drawable>(2)
            val mCursorDrawableRes: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            val mEditor: Field = TextView::class.java.getDeclaredField("mEditor")
            mEditor.isAccessible = true
            val drawableResId: Int = mCursorDrawableRes.getInt(this)
            val editor: Any = mEditor.get(this)
            val mCursorDrawable: Field = editor.javaClass.getDeclaredField("mCursorDrawable")
            mCursorDrawable.isAccessible = true
            drawables[0] = context.resources.getDrawable(drawableResId)
            drawables[1] = context.resources.getDrawable(drawableResId)

            // SRC_IN keeps each drawable's shape and replaces its colors with the given one.
            drawables[0]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            drawables[1]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            mCursorDrawable.set(editor, drawables)
        }
    }
}

fun TextView.setTextOrGone(text: CharSequence?) {
    // Null, empty or whitespace-only text hides the view and keeps the old text; for example, " "
    // makes it GONE.
    val isDisplaying = !text.isNullOrBlank()
    setDisplaying(isDisplaying)
    if (!isDisplaying) return

    this.text = text
}
