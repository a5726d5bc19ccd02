package app.camera

import android.app.Activity
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ActionCallback

/**
 * The frame-rate picker (ViewClickListener kind 2): the camera's fixed rates as "NNfps" rows of
 * FpsAdapter; a pick (ActionCallback kind 3) asks the camera for that rate (fpsLimit, which the
 * preview request reads).
 */
@Suppress("UNUSED_PARAMETER")
class CapturePreviewPopup(activity: Activity, fullscreen: Boolean, val controller: CameraController2) : OptionListPopup(activity) {
    val adapter = FpsAdapter(ActionCallback(this, 3))

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.setBackgroundColor(Color.argb(204, 0, 0, 0))
        list.adapter = adapter
        adapter.items = controller.getAvailableFpsList()
        setContentView(list)
    }

    /** The picked rate becomes the camera's fps limit; the request is rebuilt and the popup closes. */
    fun pick(rate: Int) {
        controller.fpsLimit.setValue(rate)
        controller.updateCameraState()
        dismiss()
    }
}
