/*
 * Passes one boxed value through a conversion picked by the fixed kind: scaling a Float by 100
 * either way, truncating to Int, shifting by an offset of 100, or rendering text. Each branch
 * casts its input to the type it expects, so a wrong input type throws ClassCastException. Kind 2
 * instead writes the current waveform flag to the shared editor and returns Unit.
 */
package app.super16.tasks

import app.functions.UnaryFunction
import app.player.RenderScriptHolder
import app.resolution.PrefsEditor
import com.bumptech.glide.d_2

// [kind] selects which conversion invoke applies to its input.
class ValueFormatter(val kind: Int) : UnaryFunction<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val value = input as Float
                // Truncates toward zero before formatting, so 2.9f becomes "2" and -2.9f becomes
                // "-2".
                value.toInt().toString()
            }
            // Scales up by 100, so 0.25f becomes 25f, and kind 5 divides it back.
            1 -> {
                (input as Float) * 100f
            }
            2 -> {
                // The cast only checks the input type; the write goes to the companion editor, and
                // when that editor is null nothing is stored.
                input as PrefsEditor
                val useWaveform = RenderScriptHolder.useWaveform.get()
                PrefsEditor.editor?.putBoolean("KEY_USE_WAVEFORM", useWaveform)
                Unit
            }
            3 -> {
                // The cast makes a non-Int input throw; the value itself is discarded and Unit
                // returned.
                input as Int
                Unit
            }
            4 -> {
                (input as Int).toFloat()
            }
            5 -> {
                (input as Float) / 100f
            }
            6 -> {
                // Divides before formatting, so 1234f reaches formatDecimals as 12.34, with 2 as
                // its second argument.
                val value = (input as Float) / 100f
                d_2.formatDecimals(value, 2)
            }
            7 -> {
                (input as Int).toFloat()
            }
            8 -> {
                val value = input as Float
                value.toInt()
            }
            // Truncates, then appends K, so 12.9f becomes "12K".
            9 -> {
                val value = input as Float
                "${value.toInt()}K"
            }
            10 -> {
                // Shifts an Int up by 100 into a Float, so -20 becomes 80f, and kinds 11 and 12
                // undo this.
                val value = input as Int
                (value + 100).toFloat()
            }
            11 -> {
                (input as Float).toInt() - 100
            }
            12 -> {
                val value = input as Float
                val intValue = value.toInt()
                // Same offset as kind 11 but returned as text, so 150.4f gives "50".
                val result = intValue - 100
                result.toString()
            }
            13 -> {
                val value = input as Float
                value * 100f
            }
            14 -> {
                val value = input as Float
                value / 100f
            }
            15 -> {
                val value = input as Float
                value.toInt()
            }
            16 -> {
                val value = (input as Float) / 100f
                d_2.formatDecimals(value, 2)
            }
            17 -> {
                val value = input as Int
                value.toFloat()
            }
            18 -> {
                val rawValue = input as Float
                val value = rawValue.toInt()
                value
            }
            19 -> {
                val value = input as Float
                value.toInt().toString()
            }
            20 -> {
                val value = input as Int
                value.toFloat()
            }
            21 -> {
                val rawValue = input as Float
                val value = rawValue.toInt()
                value
            }
            22 -> {
                val value = input as Float
                value.toInt().toString()
            }
            23 -> {
                val value = input as Float
                // Calling toFloat on a Float returns the same value.
                value.toFloat()
            }
            24 -> {
                val value = input as Float
                // Scales before truncating, so 0.456f gives "45" rather than "0".
                val result = value * 100f
                result.toInt().toString()
            }
            25 -> {
                val rawValue = input as Float
                val value = rawValue.toInt()
                value.toString()
            }
            26 -> {
                val value = input as Float
                val result = value * 100f
                result.toInt().toString()
            }
            27 -> {
                val value = input as Float
                val result = value * 100f
                result.toInt().toString()
            }
            28 -> {
                val value = input as Float
                val result = value * 100f
                result.toInt().toString()
            }
            else -> {
                // Any kind outside 0 to 28 lands here and multiplies a Float by 100, like kinds 1
                // and 13.
                val value = input as Float
                value * 100f
            }
        }
    }
}
