package app.widget.internal

/**
 * How a blurred view follows the screen: portrait and landscape fix its rotation, auto follows
 * the device.
 */
enum class RotationMode {
    PORTRAIT,
    LANDSCAPE,
    AUTO,
}
