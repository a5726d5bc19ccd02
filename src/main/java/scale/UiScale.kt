package scale

import android.content.Context

/**
 * Reads the UI scale preference. Its entries read "Name - 1.2X": the number before the X is the
 * scale. An entry without such a number leaves the UI at 1.0.
 */
object UiScale {
    private val factor = Regex("""(\d+(?:\.\d+)?)\s*[xX]\s*$""")

    @JvmStatic
    fun parse(context: Context, value: String): Float =
        factor.find(value.trim())?.groupValues?.get(1)?.toFloatOrNull()?.takeIf { it > 0f } ?: 1.0f
}
