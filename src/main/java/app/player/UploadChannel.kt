package app.player

/**
 * Output sink record of FrameProcessor2 (owner and kind); nothing reads it yet.
 */
class UploadChannel(val owner: Any?, val kind: Int)
