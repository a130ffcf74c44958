/*
 * Draws a filled circle centred in the view whose radius pulses from a start radius to an end
 * radius and back, once per second, while animation is requested and the view is shown. setAnimate
 * and visibility changes both go through updateAnimation, which either starts the animator and
 * registers this view as its update listener, or stops it. Each update stores the new radius and
 * invalidates, so onDraw repaints the circle. Stopping while still visible waits for the next
 * repeat before cancelling, while hiding cancels at once and resets the radius to zero.
 */
package com.calravel.pma.feature.messagerecording.view

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.animation.ValueAnimator.INFINITE
import android.animation.ValueAnimator.ofInt
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.calravel.R

class AnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), AnimatorUpdateListener {

    private lateinit var backgroundPaint: Paint
    internal var radius = 0
    internal lateinit var animator: ValueAnimator

    private var animate = false

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.AudioRecordingAnimationView, 0, 0
        )
        try {
            backgroundPaint = createPaint(
                a.getColor(
                    R.styleable.AudioRecordingAnimationView_color,
                    Color.parseColor("#77ff3300")
                )
            )
            // Both dimensions are halved before use, so a startRadius of 48px gives a starting
            // radius of 24.
            animator = createAnimator(
                a.getDimensionPixelOffset(R.styleable.AudioRecordingAnimationView_startRadius, 0) /
                    2,
                a.getDimensionPixelOffset(R.styleable.AudioRecordingAnimationView_endRadius, 0) / 2
            )
        } finally {
            a.recycle()
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newValue = animation.animatedValue as Int
        // An Int animator often yields the same value on consecutive frames, so unchanged values
        // skip the redraw.
        if (radius == newValue) {
            return
        }
        radius = newValue
        invalidate()
    }

    fun setAnimate(animate: Boolean) {
        this.animate = animate
        // isShown also requires every ancestor to be visible, not just this view.
        updateAnimation(isShown)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        updateAnimation(visibility == VISIBLE)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(
            (width shr 1).toFloat(),
            (height shr 1).toFloat(),
            radius.toFloat(),
            backgroundPaint
        )
    }

    private fun updateAnimation(viewIsVisible: Boolean) {
        if (animate && viewIsVisible) {
            // The isStarted guard keeps a second call from restarting the cycle or adding this
            // listener twice.
            if (!animator.isStarted) {
                animator.start()
                animator.addUpdateListener(this)
            }
        } else if (animator.isStarted) {
            // This branch means animation was turned off while the view stays visible.
            if (viewIsVisible) {
                // Let the current cycle finish before stopping
                animator.addListener(object : AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {}

                    override fun onAnimationCancel(animation: Animator) {
                        radius = 0
                        invalidate()
                        // Clearing every listener also detaches this view's update listener, so
                        // the next start must re-add it, which the start branch does.
                        animator.removeAllUpdateListeners()
                        animator.removeAllListeners()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        animation.cancel()
                    }
                })
            } else {
                // A hidden view gets no graceful finish; the radius drops to zero immediately.
                animator.cancel()
                animator.removeUpdateListener(this)
                radius = 0
                invalidate()
            }
        }
    }

    private companion object {

        private const val PERIOD_MS = 1000L

        fun createAnimator(startRadius: Int, endRadius: Int): ValueAnimator {
            // Values run start, end, start over one period, so the circle grows then shrinks; with
            // 10 and 40 it peaks at 40 mid-cycle and returns to 10.
            val animator = ofInt(startRadius, endRadius, startRadius)
            animator.duration = PERIOD_MS
            animator.repeatCount = INFINITE
            return animator
        }

        fun createPaint(color: Int): Paint {
            val p = Paint()
            p.color = color
            return p
        }
    }
}
