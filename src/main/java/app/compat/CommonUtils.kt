/*
 * Provides an abstract contract for something evaluated at a point x: its value, derivatives into
 * caller-supplied arrays, its knots, a description and prepare/finish/reset hooks. The companion
 * object holds static helpers that share no state except the glChecksDisabled flag, which only
 * checkGlError reads. The OpenGL helpers are meant to be used in order: compileShader once per
 * stage, then linkProgram with the two returned handles. The remaining helpers fade or flash
 * views, clamp and check index ranges, copy and close streams, widen arrays and find child views
 * by id.
 */
package app.compat

import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.opengl.GLES20
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.datastore.preferences.protobuf.h0_2

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable

import app.strings.StringTable

import ui.AnimatorEndAction
import ui.FadeEndAction
import ui.ShaderQuirks
import ui.TextSwapAction

abstract class CommonUtils {
    abstract fun evaluate(x: Double): Double
    /**
     * Defaults to false, so only subclasses that override it report support.
     */
    open fun isSupported(): Boolean {
        return false
    }
    /**
     * The result is written into the caller's array rather than returned, so the caller owns and
     * sizes it.
     */
    abstract fun evaluateDerivative(x: Double, derivatives: DoubleArray)
    abstract fun evaluateFloat(x: Double, output: FloatArray)
    abstract fun evaluateDerivativeInto(x: Double, output: DoubleArray)
    abstract fun getKnots(): DoubleArray
    /**
     * prepare and finish have no default body, so every concrete subclass must supply both, unlike
     * reset, which defaults to doing nothing.
     */
    abstract fun prepare()
    abstract fun finish()

    open fun reset() {}

    abstract fun getDescription(): String

    companion object {
        /**
         * When true, checkGlError returns before calling glGetError, so no exception is raised and
         * any pending GL error stays queued.
         */
        var glChecksDisabled = false

        fun compileShader(type: Int, source: String): Int {
            var source = source
            val table = StringTable.table
            // The flag value is cast to Boolean, so a non-Boolean value throws ClassCastException
            // before anything is compiled.
            if (ShaderQuirks.enabled.value as Boolean) {
                source = source.replace(
                    StringTable.lookup(-247849823509037L, table), StringTable.lookup(-247918542985773L, table), false
                )
            }
            // A one-element array because glGetShaderiv writes its result into an out-parameter at
            // the given offset.
            val compileStatus = IntArray(1)

            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)

            // A status of zero means compilation failed and the info log explains why.
            if (compileStatus[0] == 0) {
                val sb = StringBuilder()
                sb.append(StringTable.lookup(-247987262462509L, table))
                sb.append(GLES20.glGetShaderInfoLog(shader))
                StringTable.lookup(-248043097037357L, table)

                // Retry with a patched source for the known compiler complaints
                if (sb.toString().contains(StringTable.lookup(-248184830958125L, table), false)) {
                    // The failed handle is deleted before recursing, because the retry creates and
                    // returns a new shader.
                    GLES20.glDeleteShader(shader)
                    return compileShader(
                        type,
                        source.replace(
                            StringTable.lookup(-248322269911597L, table), StringTable.lookup(-248459708865069L, table), false
                        )
                    )
                }
                // When the log lacks this second marker, no substitution is tried and the failure
                // is reported with the full log.
                if (!sb.toString().contains(StringTable.lookup(-248631507556909L, table), false)) {
                    GLES20.glDeleteShader(shader)
                    throw RuntimeException(StringTable.lookup(-248687342131757L, table) + sb)
                }

                // Otherwise the source is recompiled with a different substitution; recursion ends
                // only on a successful compile or on the throw above.
                GLES20.glDeleteShader(shader)
                return compileShader(
                    type,
                    source.replace(
                        StringTable.lookup(-248657277360685L, table), StringTable.lookup(-248683047164461L, table), false
                    )
                )
            }
            return shader
        }

        fun setTextAnimated(view: TextView, text: CharSequence) {
            // Equal text skips the animation. The new text is not set here; it is passed to the
            // action that runs when the 150 ms fade to transparent ends.
            if (text != view.text) {
                val r = TextSwapAction(null, view, text, null)
                view.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(150L)
                    .alpha(0f)
                    .withEndAction(AnimatorEndAction(r, 1))
                    .start()
            }
        }

        fun fadeOut(view: View) {
            // A view that is already GONE is left alone, so a repeated call does not restart the
            // fade.
            if (view.visibility == View.GONE) return

            // Alpha is forced to 1 first, so the fade always spans the full 300 ms from opaque,
            // even if another fade was in progress.
            view.alpha = 1f
            view.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(300L)
                .setStartDelay(0L)
                .alpha(0f)
                .withEndAction(FadeEndAction(view, 1))
                .start()
        }

        fun fadeIn(view: View, delay: Long) {
            if (view.visibility == View.VISIBLE) return

            // Alpha is set to 0 before the view is shown, so it does not appear opaque for a frame
            // before fading in.
            view.alpha = 0f
            h0_2.show(view)
            view.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(300L)
                .setStartDelay(delay)
                .alpha(1f)
                .withEndAction(FadeEndAction(view, 0))
                .start()
        }

        fun flashView(view: View) {
            // A legacy view Animation from 0.2 to 1.0 over 500 ms; the alpha property is set to 1
            // so the view stays opaque once the animation is cleared.
            val anim = AlphaAnimation(0.2f, 1.0f)
            anim.duration = 500
            view.alpha = 1.0f
            view.startAnimation(anim)
        }

        fun checkGlError(error: String) {
            val table = StringTable.table
            StringTable.lookup(-248992284809773L, table)
            if (glChecksDisabled) return

            // glGetError returns one queued flag per call, so only the first pending error is
            // reported.
            var noError = GLES20.glGetError()
            if (noError != GLES20.GL_NO_ERROR) {
                val sb = StringBuilder(error)
                sb.append(StringTable.lookup(-249009464678957L, table))
                sb.append(noError)
                Log.e(StringTable.lookup(-249056709319213L, table), sb.toString())
                val separator = StringTable.lookup(-249091069057581L, table)
                // The message joins the caller's label, a separator and the numeric code; a label
                // "draw" with code 1282 yields "draw", the separator, then "1282".
                throw RuntimeException(
                    error + separator + noError
                )
            }
        }

        fun requireProvidesNonNull(result: Any?) {
            if (result == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Bounds are tested before order, so (-1, -2, 5) throws IndexOutOfBoundsException, while
         * (3, 2, 5) throws IllegalArgumentException; toIndex equal to size is allowed.
         */
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            } else if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        fun clampFloat(value: Float, min: Float, max: Float): Float {
            // clampFloat(5f, 0f, 3f) returns 3f; a NaN value fails both comparisons and is
            // returned unchanged.
            return if (value < min) min else if (value > max) max else value
        }

        fun clamp(value: Float, min: Float, max: Float): Float = clampFloat(value, min, max)

        fun clampInt(value: Int, min: Int, max: Int): Int {
            return if (value < min) min else if (value > max) max else value
        }

        /**
         * Checked exceptions such as IOException are swallowed, but runtime exceptions are
         * rethrown to the caller.
         */
        fun closeQuietly(closeable: Closeable?) {
            if (closeable == null) return
            try {
                closeable.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (ignored: Exception) {
            }
        }

        /**
         * An IntArray is widened element by element, so [1, 2] becomes [1L, 2L]; a LongArray is
         * returned as the same instance; null or any other type gives null.
         */
        fun toLongArray(serializable: Serializable?): LongArray? {
            if (serializable is IntArray) {
                val serializable2 = serializable
                val longArray: LongArray? = serializable2.let {
                    LongArray(it.size) { i -> it[i].toLong() }
                }
                return longArray
            }
            if (serializable !is LongArray) return null
            val serializable3 = serializable
            return serializable3
        }

        @Throws(IOException::class)
        fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
            val buffer = ByteArray(8192)
            while (true) {
                val n = inputStream.read(buffer)
                if (n == -1) return
                outputStream.write(buffer, 0, n)
            }
        }

        /**
         * The fragment handle must be non-null, since it is dereferenced with !! when attached.
         */
        fun linkProgram(vertexShader: Int, fragmentShader: Int?): Int {
            val linkStatus = IntArray(1)

            val program = GLES20.glCreateProgram()
            val table = StringTable.table
            // glCreateProgram returns 0 when no program object could be created.
            if (program == 0) {
                throw RuntimeException(StringTable.lookup(-248884910627373L, table))
            }

            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader!!)
            GLES20.glLinkProgram(program)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            StringTable.lookupDefault(-248773241477677L)

            if (linkStatus[0] != GLES20.GL_TRUE) {
                val glGetProgramInfoLog = GLES20.glGetProgramInfoLog(program)
                // Only the program is deleted on link failure; the shader handles stay with the
                // caller.
                GLES20.glDeleteProgram(program)
                throw RuntimeException(StringTable.lookup(-248777536444973L, table) + glGetProgramInfoLog)
            }

            return program
        }

        @JvmStatic
        fun findChildViewById(view: View, id: Int): View? = findViewInChildren(view, id)

        /** The same lookup typed by the caller, under this name for the Java view bindings. */
        @JvmStatic
        @JvmName("findViewInChildren")
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findTypedViewInChildren(view: View, id: Int): T? = findViewInChildren(view, id) as T?

        @JvmStatic
        @JvmName("findAnyViewInChildren")
        fun findViewInChildren(view: View, id: Int): View? {
            if (view !is ViewGroup) return null
            var index = 0
            while (index < view.childCount) {
                val result = view.getChildAt(index).findViewById<View>(id)
                if (result != null) {
                    return result
                }
                ++index
            }
            return null
        }

    }
}
