package c

import android.app.Activity
import androidx.core.view.WindowCompat

/** Edge-to-edge: the screen draws behind the system bars (the inset-aware root pads its content). */
object l_2 {
    @JvmStatic
    fun a(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
