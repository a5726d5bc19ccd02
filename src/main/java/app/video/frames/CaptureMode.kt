package app.video.frames

/** What the editor opens: a photo or a video. Passed from the camera to the editor as an extra. */
enum class CaptureMode {
    IMAGE,
    VIDEO
}
