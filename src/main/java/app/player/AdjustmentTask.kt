/*
 * Runs one of three deferred UI actions, chosen by mode, on three untyped values given at
 * construction, which each branch casts to the types it needs. Modes 0 and 1 pass a slider's
 * current value through a mapping function and store the result in a pixel or float adjustment.
 * Any other mode prepares the camera screen and then hands off to a CameraModeTask.
 */
package app.player

import app.functions.UnaryFunction
import app.super16.tasks.CameraModeTask
import app.super16.tasks.pauseIcon
import com.pelnemex.super16.CustomSlidr
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.widget.BlurredView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException

class AdjustmentTask: () -> Unit {
    val data1: Any?
    val data2: Any?
    val data3: Any?
    private val mode: Int

    /**
     * The data values must match the casts for the mode, or invoke throws ClassCastException:
     * modes 0 and 1 expect an adjustment, a function and a slider, and other modes expect an
     * activity, a frame mode and a string holder.
     */
    constructor(data1: Any?, data2: Any?, data3: Any?, mode: Int) {
        this.data1 = data1
        this.data2 = data2
        this.data3 = data3
        this.mode = mode
    }

    override fun invoke() {
        when(this.mode) {
            0 -> {
                val pixelAdjustment = data1 as PixelAdjustment
                val unaryFunction = data2 as UnaryFunction<Any?, Any?>
                val customSlidr = data3 as CustomSlidr
                val result = unaryFunction.invoke(customSlidr.currentValue)
                // Any Number result is accepted, and toInt truncates it, so 12.9 is stored as 12.
                pixelAdjustment.setValue((result as Number).toInt())
                return Unit
            }
            1 -> {
                val floatAdjustment = data1 as FloatAdjustment
                val unaryFunction2 = data2 as UnaryFunction<Any?, Any?>
                val customSlidr2 = data3 as CustomSlidr
                val result2 = unaryFunction2.invoke(customSlidr2.currentValue)
                floatAdjustment.setValue((result2 as Number).toFloat())
                return Unit
            }
            else -> {
                val that = data1 as Super16CameraActivity
                val mode = data2 as FrameMode
                val ref = data3 as kotlin.jvm.internal.Ref.ObjectRef<String>
                val result = runCatching {
                    that.binding.pauseIcon.alpha = 0f
                    BlurredView.blurState.value = true
                }
                val t2 = result.exceptionOrNull()
                // Cancellation is not reported; any other failure is recorded and printed, and the
                // handoff below still runs.
                if (t2 != null && t2 !is CancellationException) {
                    FirebaseCrashlytics.getInstance().recordException(t2)
                    t2.printStackTrace()
                }
                // The task is queued on the activity's mainHandler, so it runs after this call
                // returns, whether or not the block above failed.
                that.mainHandler.post(CameraModeTask(that, mode, ref, 1))
                return Unit
            }
        }
    }
}
