package com.pelnemex.super16.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.core.view.ViewCompat
import inset.InsetsListener
import listener.AttachStateListener

class InsetAwareConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
  private val insets = android.graphics.Rect()

  init {
    ViewCompat.setOnApplyWindowInsetsListener(this, InsetsListener(this))
    addOnAttachStateChangeListener(AttachStateListener(this, 2))
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      // In portrait the content is laid out with width and height swapped and shifted back to the centre
      super.onLayout(changed, 0, 0, height, width)
      translationX = (measuredWidth - measuredHeight) / 2f
      translationY = (measuredHeight - measuredWidth) / 2f
      // and turned a quarter about its own centre, so that it fills the window
      pivotX = height / 2f
      pivotY = width / 2f
      rotation = 90f
      (parent as? ViewGroup)?.clipChildren = false
      // Its own frame takes the content's size too, so that a touch anywhere on the content reaches it
      right = left + measuredHeight
      bottom = top + measuredWidth
    } else {
      translationX = 0f
      translationY = 0f
      rotation = 0f
      (parent as? ViewGroup)?.clipChildren = true
      super.onLayout(changed, l, t, r , b)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      super.onMeasure(heightMeasureSpec, widthMeasureSpec)
      setMeasuredDimension(measuredHeight, measuredWidth)
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
  }

}
