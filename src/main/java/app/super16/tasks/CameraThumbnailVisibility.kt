package app.super16.tasks

import android.view.View
import com.pelnemex.super16.ui.Super16CameraActivity

class CameraThumbnailVisibility(
    private val activity: Super16CameraActivity
) : suspend (List<*>) -> Unit {

    /**
     * Rewind stays hidden until the list holds at least two entries.
     */
    override suspend fun invoke(bitmap: List<*>) {
        activity.binding.imageRewind.visibility =
            if (bitmap.size <= 1) View.GONE
            else View.VISIBLE
    }
}
