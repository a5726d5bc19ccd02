package app.state

/** Set when a recording is started from the screen, cleared when a stop fails; read by the screens. */
object RecordingFlags {
    @JvmField
    @Volatile
    var recordingStarted = false

    /** The same flag under the name the stop task and the gallery use. */
    @JvmStatic
    var isRecording: Boolean
        get() = recordingStarted
        set(value) {
            recordingStarted = value
        }
}
