/*
 * Dispatches on kind to small actions used around the settings screen. These write film settings
 * or flags through a pending preferences editor, look up the main settings layout, bind preset
 * rows, and convert values between Float, Int and String. Each call casts its argument to the type
 * its kind expects, so passing the wrong type throws ClassCastException. Branches without a return
 * fall through to Unit, and kinds 0, 1 and 3 do nothing.
 */
package app.camera

import android.view.View
import app.ralbero.FilmSettings
import app.player.CurveController
import app.player.RenderScriptHolder
import app.presets.ui.PresetAdapterBinder
import app.resolution.PrefsEditor
import app.resolution.PrefsEditor2
import com.bumptech.glide.d_2
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import com.google.gson.Gson
import app.adapters.DelegateViewHolder
import app.strings.StringTable

/**
 * kind is fixed at construction and picks exactly one branch on every call.
 */
class SettingsActionHandler(val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {}
            1 -> {}
            // Every write uses a safe call, so with no pending editor this branch writes nothing.
            // Nothing here commits or applies the editor.
            2 -> {
                // saves the current film settings
                PrefsEditor.pendingEditor?.putInt("jitterLevel", FilmSettings.jitterLevel.value.get())
                PrefsEditor.pendingEditor?.putInt("verticalShake", FilmSettings.verticalShake.value.get())
                PrefsEditor.pendingEditor?.putInt("expflickerLevel", FilmSettings.expFlickerLevel.value.get())
                PrefsEditor.pendingEditor?.putInt("temperature", FilmSettings.temperature.value.get())
                PrefsEditor.pendingEditor?.putInt("tint", FilmSettings.tint.value.get())
                PrefsEditor.pendingEditor?.putFloat("saturation", FilmSettings.saturation.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_CONTRAST", FilmSettings.contrast.get())
                PrefsEditor.pendingEditor?.putInt("blur", FilmSettings.blur.value.get())
                PrefsEditor.pendingEditor?.putFloat("grainStrength", FilmSettings.grainStrength.get())
                PrefsEditor.pendingEditor?.putFloat("grainSize", FilmSettings.grainSize.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_GRAIN_SMOOTHNESS", FilmSettings.grainSmoothness.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_GRAIN_CHROMA", FilmSettings.grainChroma.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_GRAIN_DARK_LEVEL", FilmSettings.grainDarkLevel.get())
                // The curve arrays are stored as JSON text through Gson, so reading them back
                // needs Gson deserialization into matching types.
                PrefsEditor.pendingEditor?.putString("CharacteristicCurveX", Gson().toJson(CurveController.xValues))
                PrefsEditor.pendingEditor?.putString("CharacteristicCurveY", Gson().toJson(CurveController.defaultYs))
                PrefsEditor.pendingEditor?.putFloat("vignette", FilmSettings.vignette.get())
                PrefsEditor.pendingEditor?.putFloat("chroma", FilmSettings.chroma.get())
                PrefsEditor.pendingEditor?.putFloat("verticalScratch", FilmSettings.verticalScratch.get())
                PrefsEditor.pendingEditor?.putInt("stainScratchIntensity", FilmSettings.stainScratchIntensity.value.get())
                PrefsEditor.pendingEditor?.putFloat("scratchesColor", FilmSettings.scratchesColor.get())
                PrefsEditor.pendingEditor?.putFloat("perfColor", FilmSettings.perfColor.get())
                PrefsEditor.pendingEditor?.putFloat("halationIntensity", FilmSettings.halationIntensity.get())
                PrefsEditor.pendingEditor?.putFloat("halationCuttoff", FilmSettings.halationCuttoff.get())
                PrefsEditor.pendingEditor?.putInt("halationRadius", FilmSettings.halationRadius.value.get())
                PrefsEditor.pendingEditor?.putFloat("halationHueGreen", FilmSettings.halationHueGreen.get())
                PrefsEditor.pendingEditor?.putFloat("halationHueBlue", FilmSettings.halationHueBlue.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_LIGHT_LEAK_BLUE_STATIC", FilmSettings.lightLeakBlueStatic.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_LIGHT_LEAK_RED_STATIC", FilmSettings.lightLeakRedStatic.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_LIGHT_LEAK_HOLES", FilmSettings.lightLeakHoles.get())
                PrefsEditor.pendingEditor?.putFloat("KEY_PSEUDO_EXPOSURE", FilmSettings.pseudoExposure.get())
            }
            3 -> {}
            // Kinds 4 and 5 are a pair that turns debug_mode on and off, and both ignore o.
            4 -> {
                PrefsEditor.pendingEditor?.putBoolean("debug_mode", true)
            }
            5 -> {
                PrefsEditor.pendingEditor?.putBoolean("debug_mode", false)
            }
            6 -> {
                // findViewById returns null when no settingsMainLayout exists under the given
                // view, so callers may receive null.
                val view = o as View
                return view.findViewById<View>(R.id.settingsMainLayout)
            }
            // Kinds 7, 8 and 9 differ only in the number passed to PresetAdapterBinder along with
            // the holder.
            7 -> {
                val holder = o as DelegateViewHolder
                holder.bind(PresetAdapterBinder(holder, 2))
            }
            8 -> {
                val holder = o as DelegateViewHolder
                holder.bind(PresetAdapterBinder(holder, 3))
            }
            9 -> {
                val holder = o as DelegateViewHolder
                holder.bind(PresetAdapterBinder(holder, 4))
            }
            10 -> {
                // This write goes through PrefsEditor2's pending editor, unlike the film settings,
                // which use PrefsEditor.
                PrefsEditor2.pendingEditor?.putBoolean("KEY_HAS_USER_REVIEW", true)
            }
            11 -> {
                // Only reads TAG, so this branch ends by returning Unit.
                val tag = Super16CameraActivity.TAG
            }
            // Truncates, then subtracts 100, so 150.9f gives 50.
            12 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Float).toInt() - 100
                }
            }
            // Same as kind 12 but returns text, so 40.5f gives "-60".
            13 -> {
                return Super16CameraActivity.TAG.let {
                    ((o as Float).toInt() - 100).toString()
                }
            }
            14 -> {
                val tag = Super16CameraActivity.TAG
                // The stored value is read from RenderScriptHolder.loading at call time, and o is
                // ignored.
                PrefsEditor.pendingEditor?.putBoolean("KEY_USE_WAVEFORM", RenderScriptHolder.loading.get())
            }
            15 -> {
                // Kinds 15 and 16 are inverse scalings: 0.25f becomes 25.0f, and 25.0f becomes
                // 0.25f.
                return Super16CameraActivity.TAG.let {
                    (o as Float) * 100.0f
                }
            }
            16 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Float) / 100.0f
                }
            }
            17 -> {
                // toInt truncates toward zero, so -2.7f gives -2.
                return Super16CameraActivity.TAG.let {
                    (o as Float).toInt()
                }
            }
            18 -> {
                // The input is divided by 100 before d_2.formatDecimals, e.g. 50.0 is passed as 0.5.
                return Super16CameraActivity.TAG.let { tag ->
                    d_2.formatDecimals((o as Float) / 100.0f, 2).let { format ->
                        StringTable.decode(-134677435259437L, StringTable.strings)
                        format
                    }
                }
            }
            // Kinds 19 to 24 form two identical sets. Kinds 19 and 22 turn an Int into a Float, 20
            // and 23 turn a Float into an Int, and 21 and 24 turn a Float into Int text.
            19 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Int).toFloat()
                }
            }
            20 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Float).toInt()
                }
            }
            21 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Float).toInt().toString()
                }
            }
            22 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Int).toFloat()
                }
            }
            23 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Float).toInt()
                }
            }
            24 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Float).toInt().toString()
                }
            }
            25 -> {
                return Super16CameraActivity.TAG.let {
                    // Returns the Float unchanged, but the cast still rejects any other type.
                    o as Float
                }
            }
            26 -> {
                // Scales a fraction to a whole-number string, so 0.456f gives "45".
                return Super16CameraActivity.TAG.let {
                    ((o as Float) * 100.0f).toInt().toString()
                }
            }
            27 -> {
                return Super16CameraActivity.TAG.let {
                    (o as Float).toInt().toString()
                }
            }
            28 -> {
                return Super16CameraActivity.TAG.let {
                    ((o as Float) * 100.0f).toInt().toString()
                }
            }
            else -> {
                // Every kind not listed above, including negative ones, ends here and behaves like
                // kind 28.
                return Super16CameraActivity.TAG.let {
                    ((o as Float) * 100.0f).toInt().toString()
                }
            }
        }
        // Reached only by kinds whose branch has no return: 0 to 5, 7 to 11, and 14.
        return Unit
    }
}
