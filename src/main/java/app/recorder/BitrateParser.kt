package app.recorder

/** Reads the `prefVideoBitrate` setting (bits per second); -1 means none set or not a number. */
object BitrateParser {
    @JvmStatic
    fun parse(value: String): Int = value.trim().toIntOrNull()?.takeIf { it > 0 } ?: -1
}
