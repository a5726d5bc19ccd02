package app.text

/** The StringBuilder start of the database code's SQL (Kotlin's StringBuilder(String) as the Java callers name it). */
object StringBuilderHolder {
    @JvmStatic
    fun newBuilder(start: String): StringBuilder = StringBuilder(start)
}
