package app.util

import android.util.Size
import androidx.room.util.appendPlaceholders

/** Size and list helpers of the render and database code. */
object ListUtils {
    /** The size turned a quarter (width and height swapped) when [rotated] is set. */
    @JvmStatic
    fun adjustSize(size: Size, rotated: Boolean): Size = if (rotated) Size(size.height, size.width) else size

    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = kotlin.collections.listOf(*elements)

    /** "?" placeholders for an IN clause: count of them, comma-separated. */
    @JvmStatic
    fun appendPlaceholders(count: Int, builder: StringBuilder) = appendPlaceholders(builder, count)
}

fun Size.orientedSize(rotated: Boolean): Size = ListUtils.adjustSize(this, rotated)
