package app.camera

/**
 * How far exposure or focus is under manual control, as read back from the capture results.
 */
enum class AeMode {
    OFF, LIMITED, FULL
}
