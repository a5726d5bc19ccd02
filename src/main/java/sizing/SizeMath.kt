package sizing

import android.util.Size
import app.util.ListUtils

object SizeMath {
    @JvmStatic
    fun exportSize(size: Size, rotated: Boolean): Size = ListUtils.adjustSize(size, rotated)
}
