package app.record

/** Where the recorder writes: each call gives the path of the next file to write. */
fun interface RecordOutput {
    fun nextPath(): String
}
