/*
 * Runnable whose caseId picks one of four actions on a Super16CameraActivity. Case 0 captures a
 * frame into a new bitmap and saves it in the background. Case 1 makes the pause icon fully
 * opaque. Case 2 and every other value start IntentReceiver for a result, and differ only in the
 * action and type strings they set.
 */
package app.super16.tasks

import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import app.graphics.BitmapHolder
import app.player.BitmapSaver
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import us.koller.cameraroll.IntentReceiver

/**
 * activity member actions
 */
class CameraActivityActions(val activity: Super16CameraActivity, val caseId: Int) : Runnable {

    override fun run() {

        when (caseId) {

            0 -> {
                val activity = this.activity

                val tag = Super16CameraActivity.TAG
                // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height,
                // so the case does nothing until a preview size exists and both camera dimensions
                // are non-zero.
                if (Super16CameraActivity.previewSize != null && AppUtils.getCameraSize().width != 0 && AppUtils.getCameraSize().height != 0) {
                    val size = AppUtils.getCameraSize()
                    val width = size.width
                    val height = size.height

                    val fullscreen = activity.isFullscreen
                    val callback = ActivityCallbacks(activity, 6)

                    val createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // The bitmap is stored in BitmapHolder before the save job starts, so the
                    // holder and BitmapSaver refer to the same instance.
                    BitmapHolder.bitmap = createBitmap
                    // The job is launched in the activity's lifecycleScope on the IO dispatcher,
                    // so it is cancelled with the activity and keeps the allocation and save off
                    // the main thread; ActivityCallbacks(activity, 6) is passed to BitmapSaver as
                    // its callback.
                    activity.lifecycleScope.launch(Dispatchers.IO, block = BitmapSaver(fullscreen, createBitmap, activity, callback))
                    // Only the PAUSED state un-pauses the handler; any other recording state is
                    // left as it is.
                    if (activity.recordingState == RecordingState.PAUSED) {
                        activity.setHandlerPaused(false)
                    }
                }
            }

            1 -> {
                val tag = Super16CameraActivity.TAG
                // The safe call makes this a no-op when the binding has no pause icon.
                activity.binding.pauseIcon?.alpha = 1.0f
            }
            2 -> {
                val activity = this.activity
                val intent = Intent(activity, IntentReceiver::class.java)
                intent.setAction(StringTable.decode(-109083725142573L, StringTable.table))
                intent.setType(StringTable.decode(-109199689259565L, StringTable.table))
                // Both picker cases use REQUEST_PICK_MEDIA, so their results arrive under the same
                // request code.
                activity.startActivityForResult(intent, Super16CameraActivity.REQUEST_PICK_MEDIA)
            }
            else -> {
                val activity = this.activity
                val intent = Intent(activity, IntentReceiver::class.java)
                intent.setAction(StringTable.decode(-108903336516141L, StringTable.table))
                intent.setType(StringTable.decode(-109019300633133L, StringTable.table))
                activity.startActivityForResult(intent, Super16CameraActivity.REQUEST_PICK_MEDIA)
            }
        }
    }
}
