package com.pelnemex.super16

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A SeekBar that keeps its thumb in [mThumb] for subclasses that draw around it, and that can
 * ignore touches while user input is off.
 */
open class CustomSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    @JvmField
    var mThumb: Drawable?
    private var userInputEnabled = true

    init {
        mThumb = thumb
    }

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(thumb)
        mThumb = thumb
    }

    fun setUserInputEnabled(enabled: Boolean) {
        userInputEnabled = enabled
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean = userInputEnabled && super.onTouchEvent(event)
}
