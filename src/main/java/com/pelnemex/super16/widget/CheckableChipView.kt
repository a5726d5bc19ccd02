/*
 * A chip that toggles on click and animates a dot's fill between empty and full. setChecked starts
 * the animation from the dot's current fill. The dot sits at the left padding, or at the centre in
 * fullscreen mode, where the label is made transparent and its colour kept for restoring.
 */
package com.pelnemex.super16.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import app.widget.internal.ChipAnimatorListener

/**
 * The record chip: a text chip with a dot that fills when checked. A click toggles it; the
 * listener hears the new state once the dot's animation ends. In fullscreen mode only the dot
 * shows.
 */
class CheckableChipView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs), Checkable {
    @JvmField
    var checked = false
    private var onCheckedChange: ((CheckableChipView, Boolean) -> Unit)? = null
    private var fullscreenMode = false
    /**
     * This holds the label colour to restore when fullscreen mode ends. It is first taken at
     * construction.
     */
    private var labelColor = currentTextColor
    /**
     * The fraction of the dot that is filled, from 0 to 1, as driven by the animator.
     */
    private var fill = 0f
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 150L
        addUpdateListener {
            fill = it.animatedValue as Float
            invalidate()
        }
        addListener(ChipAnimatorListener(this@CheckableChipView))
    }

    init {
        isClickable = true
        setOnClickListener { toggle() }
    }

    override fun isChecked(): Boolean = checked

    /**
     * A call with the current state returns early, so nothing animates.
     */
    override fun setChecked(checked: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        animator.cancel()
        // The animation starts from the current fill rather than 0 or 1. Reversing mid-way, say at
        // fill 0.4 when unchecking, therefore runs 0.4→0 without a jump.
        animator.setFloatValues(fill, if (checked) 1f else 0f)
        animator.start()
    }

    override fun toggle() {
        setChecked(!checked)
    }

    fun setOnCheckedChangeListener(listener: ((CheckableChipView, Boolean) -> Unit)?) {
        onCheckedChange = listener
    }

    fun setFullscreenMode(fullscreen: Boolean) {
        if (fullscreenMode == fullscreen) return
        // The colour is saved only when leaving normal mode. Once in fullscreen, currentTextColor
        // is transparent, and saving it then would lose the label colour.
        if (!fullscreenMode) labelColor = currentTextColor
        fullscreenMode = fullscreen
        setTextColor(if (fullscreen) Color.TRANSPARENT else labelColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is a quarter of the height. With height 40 and paddingLeft 32, r = 10 and the
        // normal-mode centre x = 16 + 5 = 21.
        val r = height / 4f
        val cx = if (fullscreenMode) width / 2f else paddingLeft / 2f + r / 2f
        dotPaint.style = Paint.Style.STROKE
        canvas.drawCircle(cx, height / 2f, r, dotPaint)
        dotPaint.style = Paint.Style.FILL
        // The filled disc grows with fill inside the outlined ring drawn just above.
        canvas.drawCircle(cx, height / 2f, r * fill, dotPaint)
    }

    companion object {
        @JvmStatic
        fun notifyChecked(chip: CheckableChipView, checked: Boolean) {
            chip.onCheckedChange?.invoke(chip, checked)
        }
    }
}
