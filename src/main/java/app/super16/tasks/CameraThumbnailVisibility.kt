package app.super16.tasks

import android.view.View
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.infoButton

class CameraThumbnailVisibility(
    private val activity: Super16CameraActivity
) : suspend (List<*>) -> Unit {

    /**
     * The stabilisation button stays hidden until the list holds at least two entries.
     */
    override suspend fun invoke(bitmap: List<*>) {
        activity.binding.infoButton.visibility =
            if (bitmap.size <= 1) View.GONE
            else View.VISIBLE
    }
}
