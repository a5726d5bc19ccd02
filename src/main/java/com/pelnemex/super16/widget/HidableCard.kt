/*
 * A transparent card whose alpha fades to 0 or 1 over 300 ms, with a BlurredView behind its
 * children that draws from the videoSurface. cardShown holds whether the card should be shown,
 * while overlapped hides it without changing that. Making one card visible marks its otherHideCard
 * as overlapped. On layout it finds the enclosing MorphableMotionLayout and scales its own
 * children by the inverse of that layout's scale.
 */
package com.pelnemex.super16.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.core.view.doOnNextLayout

import com.pelnemex.super16.R

import app.player.StyleAttributes
import core.ViewDelegate
import core.ViewTreeWalker
import app.widget.internal.RotationMode

class HidableCard(context: Context, attrs: AttributeSet?) : CardView(context, attrs, 0) {
  private val morphViewProperty = ViewDelegate<MorphableMotionLayout?>(23)
  private val otherHideCardProperty = ViewDelegate<HidableCard?>(23)
  val blurrView = BlurredView(context).apply {
    layoutParams = FrameLayout.LayoutParams(0, 0)
    canRotateItself = true
  }
  private val animator: ValueAnimator
  var targetValue = 1f
  var canRotate = false
    set(value) {
      field = value
      blurrView.rotationMode = if (value) RotationMode.AUTO else RotationMode.LANDSCAPE
    }

  var cardShown = true
  var overlapped = false
    set(value) {
      field = value
      if (value) {
        fadeOut(true)
      } else if (cardShown) {
        fadeIn()
      }
    }
   init {
     addView(blurrView, 0)
     // Before its first layout the card may not sit in its final tree, so the surface lookup waits
     // until the next layout.
     if (isLaidOut && !isLayoutRequested) {
       rootView.findViewById<SurfaceView>(R.id.videoSurface)?.let {
         blurrView.previewSurfaceView = it
       }
     } else {
       doOnNextLayout {
         rootView.findViewById<SurfaceView>(R.id.videoSurface)?.let {
           blurrView.previewSurfaceView = it
         }
       }
     }
     setCardBackgroundColor(0)
     // Attribute 0 of hidableCardAttrs defaults to true, and the TypedArray must be recycled after
     // reading.
     context.obtainStyledAttributes(attrs, StyleAttributes.hidableCardAttrs).apply {
       blurrView.canRotateItself = getBoolean(0, true)
       recycle()
     }
     animator = ValueAnimator.ofFloat(0f, 1f).apply {
       duration = 300
       interpolator = AccelerateDecelerateInterpolator()
       addUpdateListener { alpha = it.animatedValue as Float }
     }
   }

  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    if (visibility == View.VISIBLE) {
      blurrView.doOnNextLayout { blurrView.requestLayout() }
    }
    otherHideCard?.overlapped = visibility == View.VISIBLE
  }

  fun fadeOut(hard: Boolean) {
    if (!hard) cardShown = false
    // Nothing happens when the card is already transparent or already fading to 0. Otherwise the
    // animator restarts from the current alpha, so a fade-in stopped at 0.4 reverses from 0.4.
    if (alpha != 0f && (!animator.isRunning || targetValue != 0f)) {
      targetValue = 0f
      animator.cancel()
      animator.setFloatValues(alpha, targetValue)
      animator.start()
    }
  }

  fun fadeIn() {
    cardShown = true
    if (alpha != 1f && (!animator.isRunning || targetValue != 1f)) {
      // cardShown is already true, so a fade-in blocked here still happens once overlapped is
      // cleared.
      if (overlapped) return
      targetValue = 1f
      animator.cancel()
      animator.setFloatValues(alpha, targetValue)
      animator.start()
    }
  }



  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    blurrView.layout(0, 0, width, height)
    if (morphView == null) {
      rootView.let { rootView ->
        if (rootView is MorphableMotionLayout)
          morphView = rootView
        else ViewTreeWalker({ view: View -> if (view is MorphableMotionLayout) morphView = view }, 22).walk(rootView as ViewGroup, true)
      }
    }
    // With a layout scale of 2, each child gets 0.5, which cancels the layout's enlargement. With
    // no layout found, the factor is 1.
    for (i in 0 until childCount) {
      getChildAt(i).run { scaleX = 1f / (morphView?.scale ?: 1f); scaleY = 1f / (morphView?.scale ?: 1f) }
    }
  }

  var morphView: MorphableMotionLayout? by morphViewProperty

  var otherHideCard: HidableCard? by otherHideCardProperty

}
