package com.bumptech.glide

/** d_2.h under the name some callers use. */
object NumberFormat2 {
    @JvmStatic
    fun format(value: Float, decimals: Int): String = d_2.h(value, decimals)
}
