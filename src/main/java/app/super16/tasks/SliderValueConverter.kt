/*
 * Maps slider values, with mode choosing one fixed conversion. The Float modes scale by 100 in one
 * direction or the other, truncate to Int, or pass a scaled value to d_2.formatDecimals. The last
 * branch takes a View and reads a Float from its tag. The return type is Any, so callers must know
 * which mode returns a Float, an Int, Unit or the formatted result.
 */
package app.super16.tasks

import android.view.View
import app.strings.StringTable
import com.bumptech.glide.d_2
import com.pelnemex.super16.ui.Super16EditorActivity
import com.pelnemex.super16.widget.NewDiscreteScrollView

class SliderValueConverter(
    val mode: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Modes 0 to 12 expect a Float and throw ClassCastException for anything else.
        when (mode) {
            // Modes 0, 3, 6 and 9 divide by 100, so 57f gives 0.57f. Modes 2, 5 and 8 multiply by
            // 100, so 0.57f gives 57f again.
            0 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return value / 100f
            }

            1 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                // d_2.formatDecimals receives the scaled value and 2, so 57 is passed on as 0.57.
                return d_2.formatDecimals(value / 100f, 2)
                    .also {
                        StringTable.decode(-97233910372909L, StringTable.table)
                    }
            }

            2 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return value * 100f
            }

            3 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return value / 100f
            }

            4 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return d_2.formatDecimals(value / 100f, 2)
                    .also {
                        StringTable.decode(-97285449980461L, StringTable.table)
                    }
            }

            5 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return value * 100f
            }

            6 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return value / 100f
            }

            7 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                // Subtracting 1 after scaling means 150 gives 0.5 and 100 gives 0, each passed on
                // with 2.
                return d_2.formatDecimals(value / 100f - 1f, 2)
                    .also {
                        StringTable.decode(-97336989588013L, StringTable.table)
                    }
            }

            8 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return value * 100f
            }

            9 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return value / 100f
            }

            10 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                // toInt truncates toward zero, so 57.9f gives 57 and -0.5f gives 0.
                return value.toInt()
            }

            11 -> {
                val value = p1 as Float
                val logTag = Super16EditorActivity.LOG_TAG
                return d_2.formatDecimals(value / 100f, 2)
                    .also {
                        StringTable.decode(-97388529195565L, StringTable.table)
                    }
            }

            12 -> {
                // Mode 12 only checks that the argument is a Float and returns Unit.
                p1 as Float
                return Unit
            }

            else -> {
                // Any mode above 12, or any negative mode, reaches this branch and must be given a
                // View.
                val view = p1 as View
                val position = NewDiscreteScrollView.DEFAULT_POSITION
                // A view's numeric tag is its value; anything else counts as 1.
                return (view.tag as? String)?.toFloatOrNull() ?: 1f
            }
        }
    }
}
