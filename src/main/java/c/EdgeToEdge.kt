package c

import android.app.Activity
import androidx.core.view.WindowCompat

/** Edge-to-edge: the screen draws behind the system bars (the inset-aware root pads its content). */
object EdgeToEdge {
    @JvmStatic
    fun enable(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
