/*
 * Draws a rule-of-thirds grid and places itself inside a MorphableMotionLayout parent according to
 * a FrameMode. onDraw draws two horizontal and two vertical lines at one and two thirds of the
 * measured size. applyFrame takes the mode's insets from frameRects, scales them by the parent's
 * height over a 390 reference, and writes them as margins into two constraint sets of the parent.
 * updateVisibility shows the view only when a preference and canBeVisible both allow it.
 */
package com.pelnemex.super16.widget

import app.player.BlockState
import app.player.PurchaseManager
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.FrameMode.*
import com.pelnemex.super16.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.view.View

class ThirdRuleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        // A zero stroke width draws hairlines one pixel wide whatever the canvas scale.
        strokeWidth = 0f
        color = context.getColor(R.color.vibrantCoolWhite)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A measured height of 300 puts the two horizontal lines at y 100 and y 200.
        canvas.drawLine(
            0f,
            measuredHeight / 3.0f,
            measuredWidth.toFloat(),
            measuredHeight / 3.0f,
            strokePaint,
        )
        canvas.drawLine(
            0f,
            measuredHeight * 2 / 3.0f,
            measuredWidth.toFloat(),
            measuredHeight * 2 / 3.0f,
            strokePaint,
        )

        canvas.drawLine(
            measuredWidth / 3.0f,
            0f,
            measuredWidth / 3.0f,
            measuredHeight.toFloat(),
            strokePaint,
        )
        canvas.drawLine(
            measuredWidth * 2 / 3.0f,
            0f,
            measuredWidth * 2 / 3.0f,
            measuredHeight.toFloat(),
            strokePaint,
        )
    }



    fun applyFrame(frameMode: FrameMode) {
        // An unmapped mode or a parent of another type leaves the constraints untouched.
        val guideline = frameRects[frameMode] ?: return
        val motionLayout = parent as? MorphableMotionLayout ?: return

        val referenceHeight = 390
        val viewHeight = motionLayout.height

        // A parent 780 px high gives 2.0, so FILM_8MM_RAW's left inset of 112 becomes a 224 px
        // margin; toInt truncates fractions.
        val scaleY = viewHeight / referenceHeight.toDouble()


        // Both the ending and starting sets get identical margins, so the frame holds its place
        // through the transition between them.
        val endSet = motionLayout.getConstraintSet(R.id.portrait_frame_ending)
        endSet?.apply {
            connect(id, 6, 2131362512, 6, (guideline.left * scaleY).toInt())
            connect(id, 3, 2131362512, 3, (guideline.top * scaleY).toInt())
            connect(id, 7, 2131362512, 7, (guideline.right * scaleY).toInt())
            connect(id, 4, 2131362512, 4, (guideline.bottom * scaleY).toInt())
        }

        val startSet = motionLayout.getConstraintSet(R.id.portrait_frame)
        startSet?.apply {
            connect(id, 6, 2131362512, 6, (guideline.left * scaleY).toInt())
            connect(id, 3, 2131362512, 3, (guideline.top * scaleY).toInt())
            connect(id, 7, 2131362512, 7, (guideline.right * scaleY).toInt())
            connect(id, 4, 2131362512, 4, (guideline.bottom * scaleY).toInt())
        }

        requestLayout()
    }
    fun updateVisibility() {
        // The preference defaults to false, and && evaluates canBeVisible only when it is true;
        // any other result sets GONE, so the view takes no layout space.
        val showButton =
            b_2.default.getBoolean(
                "prefUseRuleOfThirds",
                false,
            ) && canBeVisible
        this.visibility = if (showButton) View.VISIBLE else View.GONE
    }
    private val canBeVisible: Boolean
        get() {
            // A missing power menu view counts as not visible, and a missing graph view counts as
            // not fullscreen, since null passes both comparisons.
            return PurchaseManager.purchaseStatus.blockState() == BlockState.UNBLOCKED &&
                this.rootView.findViewById<View>(R.id.powerMenuLayout)?.visibility != View.VISIBLE &&
                this.rootView.findViewById<FullscreenGraphView>(R.id.fullscreenGraphView)?.fullscreen != true
        }

    /**
     * Frame insets per mode, in units of a 390 px high reference layout
     */
    val frameRects = mapOf(
        // from left ; from top ; from right ; from bottom
        Pair(FILM_2_39X1, RectF(0f, 0f, 0f, 0f)),
        Pair(FILM_4X3, RectF(0f, 0f, 0f, 0f)),
        Pair(FILM_16X9, RectF(0f, 0f, 0f, 0f)),

        Pair(NONE, RectF(0f, 0f, 0f, 0f)),
        Pair(FILM_SUPER16MM_RAW, RectF(65f, 53f, 5f, 48f)),
        Pair(FILM_16MM_RAW, RectF(90f, 53f, 25f, 50f)),
        Pair(FILM_8MM_RAW, RectF(112f, 20f, 30f, 18f)),
        Pair(FILM_SUPER16MM_FRAME, RectF(48f, 23f, 48f, 8f)),
        Pair(FILM_SUPER16MM_RAW2, RectF(82f, 70f, 42f, 82f)),
        Pair(FILM_SUPER16_BOLEX, RectF(115f, 42f, 30f, 22f)),

        Pair(FILM_SUPER8_BEAULIEU, RectF(10f, 38f, 12f, 20f)),
        Pair(FILM_16MM_KIEV16U, RectF(17f, 68f, 15f, 45f)),
    )
}
