package android.support.v4.media.session

import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * The app's two preference files, opened by the application at start (b: the default preferences,
 * c: the processor settings), and dp-to-pixel helpers.
 */
object b_2 {
    lateinit var b: SharedPreferences
    lateinit var c: SharedPreferences

    val default: SharedPreferences
        get() = b

    val processorSettings: SharedPreferences
        get() = c

    /** [dp] density-independent pixels in pixels. */
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** [dp] density-independent pixels in whole pixels. */
    fun dpToPxInt(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat()).roundToInt()
}

val processorSettings: SharedPreferences
    get() = b_2.processorSettings

fun Context.dpToPxInt(dp: Int): Int = b_2.dpToPxInt(this, dp)
