/*
 * Rebuilds the owner's camera list by passing up to three batches of IDs to owner.loadCameras. The
 * first batch is the IDs the CameraManager reports. On API 29 and above, the second is the
 * physical IDs of the entries loaded so far. The third is numeric strings that appear in neither
 * of those batches. If no lens is selected afterwards, the first entry in the list is chosen.
 */
package app.camera

import android.hardware.camera2.CameraManager
import android.os.Build
import app.scheduling.AppContextHolder
import kotlinx.coroutines.CoroutineScope

class CameraListLoader(private val owner: CameraController2) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = AppContextHolder.context
        // The cast throws ClassCastException if the returned service is not a CameraManager.
        val systemService = context.getSystemService("camera")
        val manager = systemService as CameraManager
        val cameraList = owner.availabilityCallback
        // The list is cleared first so that entries from an earlier run do not remain.
        cameraList.clear()
        val cameraIds = manager.cameraIdList
        val initialCameraIds = cameraIds.toList()
        owner.loadCameras(initialCameraIds, manager)
        val sdkVersion = Build.VERSION.SDK_INT
        var physicalCameraIds: List<String> = emptyList()
        // Physical IDs exist only from API 29; below that, physicalCameraIds stays empty and
        // excludes nothing from the probe batch.
        if (sdkVersion >= 29) {
            val physicalList = ArrayList<String>()
            for (camera in cameraList) {
                val characteristics = camera.characteristics
                val physicalIds = characteristics.physicalCameraIds
                val idsSet = physicalIds ?: emptySet()
                physicalList.addAll(idsSet)
            }
            physicalCameraIds = physicalList
            owner.loadCameras(physicalCameraIds, manager)
        }
        // Also try the IDs 0..150 and a few fixed values that were not listed above
        val seeds = (0..150).toList()
        val extra = listOf(1000, 1001, 10000, 10001, Int.MAX_VALUE, Int.MAX_VALUE - 1)
        val extended = seeds + extra
        val altCandidates = ArrayList<String>(extended.size)
        for (id in extended) {
            val str = id.toString()
            altCandidates.add(str)
        }
        val known = initialCameraIds + physicalCameraIds
        val knownSet = known.toSet()
        val candidates = altCandidates.toMutableList()
        // Example: 151 numbers plus 6 fixed values give 157 candidates. If the system lists "0"
        // and "1", only 155 are probed here.
        candidates.removeAll(knownSet)
        val candidateList = candidates.toList()
        owner.loadCameras(candidateList, manager)
        val selected = owner.currentLens
        // An existing selection is kept. If the list is empty, firstOrNull leaves currentLens
        // null.
        if (selected == null) {
            val firstCamera = cameraList.firstOrNull()
            owner.currentLens = firstCamera
        }
    }
}
