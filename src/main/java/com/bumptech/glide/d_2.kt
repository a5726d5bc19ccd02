package com.bumptech.glide

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.presets.AuthViewModel
import app.ralbero.PresetImportRunner
import com.pelnemex.super16.presets.Preset
import kotlinx.coroutines.launch

/** The app's own small helpers (not Glide's). */
object d_2 {
    /** The value with [decimals] digits after the point. */
    @JvmStatic
    fun formatDecimals(value: Float, decimals: Int): String = String.format("%.${decimals}f", value)

    /**
     * Imports the .sp16 file an intent carries (a picked file or one the app was opened with) on
     * the activity's scope; [onResult] gets the imported preset (PresetImportRunner).
     */
    @JvmStatic
    fun importPresetFromIntent(activity: ComponentActivity, viewModel: AuthViewModel, intent: Intent, onResult: (Preset) -> Any?) {
        activity.lifecycleScope.launch { PresetImportRunner(viewModel, activity, intent, onResult) }
    }
}
