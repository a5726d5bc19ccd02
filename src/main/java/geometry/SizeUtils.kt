package geometry

import android.util.Size
import app.util.ListUtils

object SizeUtils {
    @JvmStatic
    fun transpose(size: Size, rotated: Boolean): Size = ListUtils.adjustSize(size, rotated)
}
