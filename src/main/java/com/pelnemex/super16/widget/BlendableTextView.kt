package com.pelnemex.super16.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view for text drawn over the preview; it is a plain TextView in every other respect.
 */
class BlendableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
