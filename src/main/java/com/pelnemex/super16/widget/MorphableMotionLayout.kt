/*
 * A MotionLayout that draws at a user-chosen UI scale and animates children that moved between
 * settled layouts. It measures at the parent size divided by scale, then scales up about its
 * centre to fill the parent. At progress 0 or 1, each child is compared with its SwipeLayoutBounds
 * entry in childrenMap, and the scale animator draws it from its old centre and size to its new
 * ones.
 */
package com.pelnemex.super16.widget

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children

import app.widget.internal.SwipeLayoutBounds
import scale.UiScale

class MorphableMotionLayout(context: Context, attrs: AttributeSet?) : MotionLayout(context, attrs, 0) {
  var prevProgress = progress

  private val scaleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
    duration = 200
    interpolator = DecelerateInterpolator()
    addUpdateListener { animation ->
      val fraction = animation.animatedValue as Float
      for (child in children) {
        val bounds = childrenMap[child.id] ?: continue
        // At fraction 0 the child is drawn at its old centre and size, and at fraction 1 in place.
        // For example, with offset 150 and scale 2 it starts shifted by -150 at double size.
        child.translationX = -bounds.width * (1 - fraction)
        child.translationY = -bounds.height * (1 - fraction)
        child.scaleX = bounds.scaleX + (1 - bounds.scaleX) * fraction
        child.scaleY = bounds.scaleY + (1 - bounds.scaleY) * fraction
      }
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    scaleX = scale
    scaleY = scale
    // At scale 2 in a 1000-pixel parent, the layout is 500 wide. Scaled about centre 250 it spans
    // -250 to 750, so translationX 250 moves it to 0 through 1000.
    translationX = (1 - 1 / scale) * (r - l) / 2 * scale
    translationY = (1 - 1 / scale) * (b - t) / 2 * scale
    pivotX = (r - l) / 2f
    pivotY = (b - t) / 2f

    super.onLayout(changed, l, t, r, b)
    if (progress == 1f || progress == 0f) {
      // Record each child's centre offset and size ratio against its previous bounds
      for (child in children.toList()) {
        childrenMap[child.id]?.also {
          val previousCenterX = it.left + it.right / 2
          val previousCenterY = it.top + it.bottom / 2
          val left = child.left
          val top = child.top
          val centerX = left + child.width / 2
          val centerY = top + child.height / 2
          // A zero stored size means there is no earlier record. Old left 100 and width 200 with
          // new left 300 and width 100 give an offset of 350 - 200 = 150 and scaleX 2.
          if (it.right != 0 && it.bottom != 0) {
            if (prevProgress == progress) {
              it.width = centerX - previousCenterX
              it.height = centerY - previousCenterY
              it.scaleX = it.right.toFloat() / child.width
              it.scaleY = it.bottom.toFloat() / child.height
            } else {
              it.width = 0
              it.height = 0
              it.scaleX = 1f
              it.scaleY = 1f
            }
          }
          it.left = child.left
          it.top = child.top
          it.right = child.width
          it.bottom = child.height
        }

      }
      if (prevProgress == progress) {
        prevProgress = progress
        if (changed || childrenMap.any { (_, v) -> v.width != 0 || v.height != 0 || v.scaleX != 1f || v.scaleY != 1f }) {
          with(scaleAnimator) {
            cancel()
            setFloatValues(0f, 1f)
            start()
          }
        }
      } else {
        prevProgress = progress
      }
      }


  }

  var scale = UiScale.parse(context, b_2.default.getString("prefUIScale", "Default - 1.0X") ?: "Default - 1.0X")
    get() {
      return  field
    }
    set(value) {
      field = value
      // A new scale takes effect only through the next measure and layout.
      requestLayout()
    }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = (View.MeasureSpec.getSize(widthMeasureSpec) / scale).toInt()
    val height = (View.MeasureSpec.getSize(heightMeasureSpec) / scale).toInt()
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    setMeasuredDimension(width, height)
  }

  override fun onViewAdded(view: View) {
    super.onViewAdded(view)
    // getOrPut keeps any entry already stored for this id. Views sharing an id, or having none,
    // share one entry.
    childrenMap.getOrPut(view.id) { SwipeLayoutBounds() }
  }

  val childrenMap = mutableMapOf<Int, SwipeLayoutBounds>()
}
