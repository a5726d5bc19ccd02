package util

import android.util.Size
import app.util.ListUtils as SizeLists

object ListUtils {
    /** The size with width and height swapped when [rotated] is set. */
    @JvmStatic
    fun rotate(size: Size, rotated: Boolean): Size = SizeLists.adjustSize(size, rotated)

    @JvmStatic
    fun elementOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)

    @JvmStatic
    fun <T> singletonList(element: T): List<T> = listOf(element)
}
