/*
 * Draws a shadow band along the visible bottom edge of a NestedScrollView, and only while content
 * remains below. The band is painted after the children, so it lies over them.
 */
package com.pelnemex.super16.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that shades its bottom edge while more content lies below.
 */
class BottomShadowNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    /**
     * The band's height in pixels. It serves both as the gradient's length and as the height of
     * the filled rectangle.
     */
    private val shadowHeight = b_2.dpToPx(context, 16f)
    private val shadowPaint = Paint()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // This is false once the view is scrolled to its end, so the shadow vanishes at the
        // bottom.
        if (canScrollVertically(1)) {
            // The canvas here is in content coordinates, so the visible bottom is scrollY +
            // height. For example, scrollY 300 and height 800 put the band's lower edge at 1100.
            val bottom = (scrollY + height).toFloat()
            // The shader fades from fully transparent to translucent black. It is rebuilt on each
            // draw because its position follows scrollY.
            shadowPaint.shader = LinearGradient(0f, bottom - shadowHeight, 0f, bottom, 0, 0x66000000, Shader.TileMode.CLAMP)
            canvas.drawRect(0f, bottom - shadowHeight, width.toFloat(), bottom, shadowPaint)
        }
    }
}
