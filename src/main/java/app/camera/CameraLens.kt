/*
 * Describes one camera lens for diffed lists, keyed by cameraId with no change payload;
 * fallbackCameraIDs is mutable and consumed in insertion order.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import app.collect.DiffItem

data class CameraLens(
    val type: LensType,
    val cameraId: String,
    val fallbackCameraIDs: LinkedHashSet<String>,
    val characteristics: CameraCharacteristics,
    val isUnstable: Boolean = true
) : DiffItem {
    override fun calculatePayload(other: DiffItem): Any? = null

    override val listId: String get() = cameraId
}
