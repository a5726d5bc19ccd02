package app.camera

/**
 * Lens groups of the camera list: the front camera, and the back cameras grouped by their
 * horizontal field of view in radians (CameraController2.loadCameras).
 */
enum class LensType(val label: String) {
    SELFIE("selfie"),
    ULTRA_WIDE("ultrawide"),
    WIDE("wide"),
    TELE("tele");

    companion object {
        // About 92° and 52°: wider is the ultra-wide group, narrower the tele group.
        fun fromFov(fov: Float): LensType = when {
            fov > 1.6f -> ULTRA_WIDE
            fov < 0.9f -> TELE
            else -> WIDE
        }
    }
}
