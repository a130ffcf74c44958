/*
 * Shows a centered logout panel with title, description, user name, expiry hint and a button whose
 * backgrounds are two tinted GradientDrawables combined in a StateListDrawable. Kotlin runs the
 * first init block, the property initializers and the second init block in declaration order, so
 * views are looked up after inflation and combined after the drawables exist. setButtonColors
 * edits the same drawable objects the state list holds, so the button updates without being
 * rebuilt.
 */
package com.calravel.pra.common.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat

import com.calravel.R
import com.calravel.pma.common.android.content.getColorCompat

class LogoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    // The layout has to be attached before the views below are looked up.
    init {
        // Inflated with a null root and then added by hand so the centered layout params set here
        // apply.
        FrameLayout.inflate(context, R.layout.layout_logout, null).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            addView(this)
        }
    }

    private val titleTv: TextView = ViewCompat.requireViewById(this, R.id.txt3)
    private val descriptionTv: TextView = ViewCompat.requireViewById(this, R.id.txt4)
    private val buttonTv: TextView = ViewCompat.requireViewById(this, R.id.logout_button)
    private val userNameTv: TextView = ViewCompat.requireViewById(this, R.id.email_text_view)
    private val expireHintTv: TextView = ViewCompat.requireViewById(this, R.id.tv_expiration_hint)

    private val buttonNormalBg = context.getDrawable(R.drawable.login_button_normal) as GradientDrawable
    private val buttonPressedBg = context.getDrawable(R.drawable.login_button_pressed) as GradientDrawable

    fun setTitle(@StringRes resId: Int) {
        titleTv.setText(resId)
    }

    fun setDescription(@StringRes resId: Int) {
        descriptionTv.setText(resId)
    }

    fun setButtonText(@StringRes resId: Int) {
        buttonTv.setText(resId)
    }

    fun setUserName(text: String?) {
        userNameTv.text = text
    }

    fun setExpireHint(string: String?) {
        expireHintTv.text = string
    }

    /**
     * Applies only to title, description and user name; the button text color comes from
     * setButtonColors and the expiry hint keeps its own.
     */
    fun setTextColor(@ColorRes textColor: Int) {
        val colorCompat = context.getColorCompat(textColor)
        titleTv.setTextColor(colorCompat)
        descriptionTv.setTextColor(colorCompat)
        userNameTv.setTextColor(colorCompat)
    }

    fun setButtonColors(@ColorRes normal: Int, @ColorRes pressed: Int, @ColorRes stroke: Int, @ColorRes text: Int) {
        buttonNormalBg.setColor(context.getColorCompat(normal))
        buttonPressedBg.setColor(context.getColorCompat(pressed))

        // Both states share one stroke width and color, so only the fill differs when pressed.
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.login_button_stroke_width)
        val strokeColorCompat = context.getColorCompat(stroke)
        buttonNormalBg.setStroke(strokeWidth, strokeColorCompat)
        buttonPressedBg.setStroke(strokeWidth, strokeColorCompat)

        buttonTv.setTextColor(context.getColorCompat(text))
    }

    fun setOnLogoutClickListener(onClickListener: OnClickListener?) {
        // Looks up the same view as buttonTv by its id.
        findViewById<View>(R.id.logout_button).setOnClickListener(onClickListener)
    }

    init {
        // Placeholder user name so the editor preview is not empty.
        if (isInEditMode) {
            userNameTv.text = "test@user.email"
        }

        if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, R.styleable.LogoutView, defStyleAttr, 0).apply {
                try {
                    // TypedArray.getString returns null for an attribute not set in XML, which
                    // leaves that text empty.
                    titleTv.text = getString(R.styleable.LogoutView_title)
                    descriptionTv.text = getString(R.styleable.LogoutView_description)
                    buttonTv.text = getString(R.styleable.LogoutView_buttonText)
                } finally {
                    // Recycling in finally releases the TypedArray even if a lookup throws.
                    recycle()
                }
            }
        }

        val buttonsBg = StateListDrawable().apply {
            // The pressed state has to be added before the wildcard, because the first matching
            // state wins and the wildcard matches every state.
            addState(intArrayOf(android.R.attr.state_pressed), buttonPressedBg)
            addState(StateSet.WILD_CARD, buttonNormalBg)
        }
        buttonTv.background = buttonsBg

    }

}
