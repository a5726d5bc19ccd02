/*
 * A vertical LinearLayout that groups its child controls under a titled header and, after the
 * children are drawn, paints the header strip, a rounded outline and an optional "pro" badge over
 * them. The constructor prepares the paints and the indicator drawable, and reads the title from
 * styled attribute index 0. Each dispatchDraw compares the public offset with the view's top, so
 * while the group is scrolled partly past that offset the header slides down with it and an
 * indicator fades in below it. A "More info" child is inserted at index 0 on attach, and
 * setOnInfoListener shows or hides it and swaps the top padding to match.
 */
package com.pelnemex.super16.widget

import app.fonts.loadTypeface
import androidx.datastore.preferences.protobuf.h0_2
import app.player.StyleAttributes
import app.widget.internal.InfoListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.media.session.b_2
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnemex.super16.R
import kotlin.math.min

class SliderGroupView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val titlePaint: TextPaint
    private val proPaint: TextPaint
    private val title: String
    /**
     * Changing it schedules a redraw; dispatchDraw reads it both to widen the title backing strip
     * and to decide whether the badge is drawn.
     */
    var proVisible: Boolean = false
        set(value) {
            invalidate()
            field = value
        }
    private var proBadgePaint = Paint()
    private var backgroundPaint = Paint()
    /**
     * Mutated so that the alpha and bounds set in dispatchDraw stay local to this instance instead
     * of changing other drawables loaded from the same resource.
     */
    val indicatorDrawable: Drawable?


    init {
        val semiBoldTypeface = context.loadTypeface(R.font.inter_semi_bold)
        titlePaint =
            TextPaint().also {
                it.typeface = semiBoldTypeface
                it.textSize = b_2.dpToPx(context, 12f)
                it.density = context.resources.displayMetrics.density
                it.color = context.getColor(R.color.vibrantCoolWhite)
                it.bgColor = context.getColor(R.color.shadowedForeground)
            }
        proPaint =
            TextPaint().also {
                it.typeface = semiBoldTypeface
                it.textSize = b_2.dpToPx(context, 10f)
                it.density = context.resources.displayMetrics.density
                it.color = context.getColor(R.color.vibrantCoolWhite)
            }

        proBadgePaint.apply {
            style = Paint.Style.FILL
            color = context.getColor(R.color.lockedRed)
        }

        backgroundPaint.apply {
            style = Paint.Style.FILL
            color = context.getColor(R.color.shadowedForeground)
        }

        indicatorDrawable =
            context.resources.getDrawable(R.drawable.indicator_horizontal, context.theme)?.mutate()

        // Lets children draw into the padding area rather than being clipped at it.
        clipToPadding = false
        orientation = VERTICAL


        setWillNotDraw(false)
        // The 17dp top padding leaves room for the 15dp header above the first child;
        // setOnInfoListener(null) restores this value, while a non-null listener drops it to 2dp
        // because the More info view's 15dp top margin then supplies the gap.
        setPadding(
            b_2.dpToPxInt(context, 2),
            b_2.dpToPxInt(context, 17),
            b_2.dpToPxInt(context, 2),
            b_2.dpToPxInt(context, 12),
        )
        context.obtainStyledAttributes(attrs, StyleAttributes.attrsF).also {
            // A missing attribute yields an empty title, so the backing strip shrinks to its
            // padding alone (8dp + 2dp, plus the badge width when proVisible).
            title = it.getString(0) ?: ""

            it.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * These rects and the stroke paint are reused on every draw so dispatchDraw allocates nothing
     * per frame.
     */
    private val bodyRect = RectF()
    private val strokePaint = Paint().also {
        it.style = Paint.Style.STROKE
        it.strokeWidth = b_2.dpToPxInt(context, 1).toFloat()
        it.color = Color.parseColor("#373a3c")
    }
    private val proBadgeRect = RectF()
    private val titleRect = RectF()
    private val headerRect = RectF()

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so the header, outline and badge paint over them.
        super.dispatchDraw(canvas)

        // Keeps the header inside the visible part while the group is scrolled past its top
        var indicatorVerticalOffset = 0f
        // This applies only while the group straddles the top edge: top - offset is negative and
        // bottom - offset is not. The shift equals how far the top has passed that edge, capped at
        // height minus b_2.dpToPx(context, 64f), so the header stops short of the bottom. For example,
        // top - offset = -40 with a larger cap moves the header down 40.
        if (this.top - offset < 0 && this.bottom - offset >= 0) {
            indicatorVerticalOffset = min(
                -(this.top - offset).toFloat(),
                this.height - b_2.dpToPx(context, 64f)
            )
        }

        // The outline starts 8dp below the header top, so it moves down with the header while
        // bottom stays fixed 8dp above the view's bottom edge.
        val bodyRect = bodyRect.apply {
            left = 0f
            right = this@SliderGroupView.width.toFloat()
            bottom = this@SliderGroupView.height - b_2.dpToPxInt(context, 8).toFloat()
            top = indicatorVerticalOffset + b_2.dpToPxInt(context, 8).toFloat()
        }

        // Create/update the header rect
        val headerRect = headerRect.apply {
            top = indicatorVerticalOffset
            bottom = indicatorVerticalOffset + b_2.dpToPx(context, 15f)
            left = 0f
            right = this@SliderGroupView.width.toFloat()
        }
        canvas.drawRect(headerRect, backgroundPaint)

        canvas.drawRoundRect(
            bodyRect,
            b_2.dpToPxInt(context, 10).toFloat(),
            b_2.dpToPxInt(context, 10).toFloat(),
            strokePaint
        )

        val halfPadding = b_2.dpToPx(context, 8f)
        // The strip is 8dp lead + title width + (pro width + 11dp if visible) + 2dp tail; a 40dp
        // title gives 50dp without the badge, and with a 20dp "pro" it gives 81dp.
        val titleRightEdge = halfPadding + titlePaint.measureText(title) + (if (proVisible) {
            proPaint.measureText("pro") + b_2.dpToPx(context, 11f)
        } else {
            0f
        }) + b_2.dpToPx(context, 2f)

        val titleRect = titleRect.apply {
            top = indicatorVerticalOffset
            bottom = indicatorVerticalOffset + b_2.dpToPx(context, 15f)
            // Starting the strip at 6dp while text starts at 8dp leaves a 2dp margin before the
            // title.
            left = b_2.dpToPx(context, 6f)
            right = titleRightEdge
        }
        canvas.drawRect(titleRect, backgroundPaint)

        // The baseline sits 13dp below the header top, inside the 15dp strip.
        canvas.drawText(
            title,
            b_2.dpToPx(context, 8f),
            indicatorVerticalOffset + b_2.dpToPx(context, 13f),
            titlePaint
        )

        if (proVisible) {
            // Despite the name, this is the x where "pro" text starts, 7dp past the title's end;
            // the badge extends 4dp on each side of that text, ending 2dp short of the strip's
            // right edge.
            val endBadgeCenter =
                b_2.dpToPx(context, 8f) + titlePaint.measureText(title) + b_2.dpToPx(
                    context,
                    7f
                )
            val proBadgeRect = proBadgeRect.apply {
                top = indicatorVerticalOffset + b_2.dpToPx(context, 3f)
                left = endBadgeCenter - b_2.dpToPx(context, 4f)
                right = endBadgeCenter + proPaint.measureText("pro") + b_2.dpToPx(context, 4f)
                bottom = indicatorVerticalOffset + b_2.dpToPx(context, 15f)
            }

            canvas.drawRoundRect(
                proBadgeRect,
                b_2.dpToPx(context, 7f),
                b_2.dpToPx(context, 7f),
                proBadgePaint
            )
            canvas.drawText(
                "pro",
                endBadgeCenter,
                indicatorVerticalOffset + b_2.dpToPx(context, 12f), proPaint
            )
        }
        // The same straddle test as above, so the indicator is drawn only while the header is
        // displaced; otherwise its last alpha and bounds stay set but unused.
        if (this.top - offset < 0 && this.bottom - offset >= 0) {
            // Alpha ramps linearly with the shift until it reaches b_2.dpToPxInt(context, 15), then stays
            // at 255. A shift of half that gives 127.
            indicatorDrawable?.alpha = (255 * min(
                1.0f,
                (indicatorVerticalOffset) / b_2.dpToPxInt(
                    context,
                    15
                )
            )).toInt()
            // The indicator fills a 15dp band directly under the 15dp header, inset 2dp from each
            // side.
            indicatorDrawable?.setBounds(
                b_2.dpToPxInt(context, 2),
                indicatorVerticalOffset.toInt() + b_2.dpToPxInt(context, 15),
                this.width - b_2.dpToPxInt(context, 2),
                indicatorVerticalOffset.toInt() + b_2.dpToPxInt(context, 30)
            )
            indicatorDrawable?.draw(canvas)
        }
    }

    /**
     * Compared against top in dispatchDraw; at the default 0 the header shifts only when top is
     * negative. Assigning it does not itself request a redraw.
     */
    var offset: Int = NO_OFFSET
    /**
     * Created hidden; only a non-null listener passed to setOnInfoListener shows it.
     */
    private val moreInfoView: TextView = TextView(context).apply { h0_2.hide(this) }
    private val moreInfoTypeface: Typeface = context.loadTypeface(R.font.inter_regular)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        moreInfoView.text = "More info"
        moreInfoView.typeface = moreInfoTypeface
        moreInfoView.setTextColor(context.getColor(R.color.coolWhite))
        moreInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        moreInfoView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(b_2.dpToPxInt(context, 1), b_2.dpToPxInt(context, 15), 0, 0)
        }
        moreInfoView.setBackgroundResource(R.drawable.rounded_border_6dp_pressed)
        moreInfoView.setPadding(
            b_2.dpToPxInt(context, 5),
            b_2.dpToPxInt(context, 1),
            b_2.dpToPxInt(context, 5),
            0
        )
        // Re-attaching runs this method again, and the parent check stops the view being added a
        // second time, which addView would reject.
        if (moreInfoView.parent == null) {
            addView(moreInfoView, 0)
        }
    }

    fun setOnInfoListener(onInfoListener: InfoListener?) {
        if (onInfoListener != null) {
            h0_2.show(moreInfoView)
            setPadding(paddingLeft, b_2.dpToPxInt(context, 2), paddingRight, paddingBottom)
            moreInfoView.setOnClickListener { onInfoListener() }
        } else {
            h0_2.hide(moreInfoView)
            setPadding(paddingLeft, b_2.dpToPxInt(context, 17), paddingRight, paddingBottom)
            moreInfoView.setOnClickListener(null)
        }
    }
    companion object {
        const val NO_OFFSET: Int = 0
    }
}
