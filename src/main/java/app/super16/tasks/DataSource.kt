package app.super16.tasks

/**
 * The camera's play state, stepped through in declaration order by the play button. ACTIVE is the
 * running state (RECORD) under the name some callers use.
 */
enum class DataSource {
    RECORD,
    PAUSE,
    STOP;

    companion object {
        @JvmField
        val ACTIVE = RECORD
    }
}

/** The running play state, under the names the helpers use. */
object RecordingState {
    @JvmField
    val PAUSED = DataSource.RECORD
}

object CopilotCalculator {
    @JvmField
    val ACTIVE = DataSource.RECORD
}
