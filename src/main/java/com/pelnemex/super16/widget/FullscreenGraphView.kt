/*
 * A graph view that moves itself between two parents. Setting fullscreen to true lifts it into the
 * screen_container MorphableMotionLayout, stores its size and a start position in that layout's
 * childrenMap so the layout's scale animator slides it in, and pins it square over videoSurface in
 * both constraint sets. Setting it to false returns it to widgets_container with rotation cleared.
 * While fullscreen and dragging, onDraw writes pointX and pointY over the graph.
 */
package com.pelnemex.super16.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.media.session.b_2
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import com.bumptech.glide.d_2
import com.pelnemex.super16.R
import app.player.PurchaseManager as AppState
import androidx.core.content.res.ResourcesCompat
import graph.GraphView
import app.widget.internal.SwipeLayoutBounds

class FullscreenGraphView(context: Context, attrs: AttributeSet?) : GraphView(context, attrs, 0) {
  val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
    textSize = b_2.dpToPx(context, 9f)
    color = context.getColor(R.color.colorMain)
    typeface = ResourcesCompat.getFont(context, R.font.more_sugar)
  }
  var pointX = 0f
  var pointY = 0f
  var dragging = false
  var fullscreen = false
    set(value) {
      field = value
      if (value) {
        rootView?.let { rootView ->
          rootView.findViewById<MorphableMotionLayout>(R.id.screen_container)?.let { screenContainer ->
            (parent as? ViewGroup)?.removeView(this)
            screenContainer.addView(this)
            // MorphableMotionLayout.onLayout reads right and bottom as the previous size and left
            // and top as the previous position. The next settled layout therefore slides the graph
            // in from past the container's right edge, at the bottom when AppState.ready is set
            // and at the top otherwise.
            val bounds = SwipeLayoutBounds()
            bounds.right = width
            bounds.bottom = height
            bounds.left = screenContainer.width
            bounds.top = if (AppState.ready.get()) screenContainer.height - height else 0
            screenContainer.childrenMap[id] = bounds
            screenContainer.getConstraintSet(R.id.concstraint_set)?.run {
              // ConstraintSet sides 1 to 4 are left, right, top and bottom. All four are pinned to
              // videoSurface with a margin above and below, and the ratio "1f" keeps the graph
              // square.
              connect(id, 1, R.id.videoSurface, 1)
              connect(id, 3, R.id.videoSurface, 3, b_2.dpToPxInt(context, 36))
              connect(id, 2, R.id.videoSurface, 2)
              connect(id, 4, R.id.videoSurface, 4, b_2.dpToPxInt(context, 36))
              setDimensionRatio(id, "1f")
              getConstraint(id).transform.rotation = 0f
            }
            screenContainer.getConstraintSet(R.id.concstraint_set_land)?.run {
              connect(id, 1, R.id.videoSurface, 1)
              connect(id, 3, R.id.videoSurface, 3, b_2.dpToPxInt(context, 36))
              connect(id, 2, R.id.videoSurface, 2)
              connect(id, 4, R.id.videoSurface, 4, b_2.dpToPxInt(context, 36))
              setDimensionRatio(id, "1f")
              getConstraint(id).transform.rotation = -90f
            }
          }
        }
      } else {
        rootView?.let { rootView ->
          rootView.findViewById<ViewGroup>(R.id.widgets_container)?.let { widgetsContainer ->
            (parent as? ViewGroup)?.removeView(this)
            rotation = 0f
            // Index 1 puts it directly after the container's first child.
            widgetsContainer.addView(this, 1)
          }
        }
      }
    }


  init {
    seriesStyle.gridColor = gridLabelRenderer.gridColor
    seriesStyle.textColor = gridLabelRenderer.labelColor
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (fullscreen && dragging) {
      canvas.drawText("x:${d_2.formatDecimals(pointX, 2)} y:${d_2.formatDecimals(pointY, 2)}", b_2.dpToPx(context, 8f), b_2.dpToPx(context, 18f), textPaint)
    }
  }

  protected fun finalize() {
  }
}
