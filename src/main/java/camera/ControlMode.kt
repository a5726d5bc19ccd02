package camera

/** How the camera's exposure is driven; the screen starts in INITIAL. */
enum class ControlMode {
    INITIAL,
}
