package app.fonthandle

/**
 * The shared parameter block: FilmSettings mirrors its halation and light-leak fields into it under
 * their preference keys, and the renderer reads them back by the same keys. Held in memory.
 */
class FontHandle(val id: Int) {
    val values = HashMap<String, Number>()

    fun putFloat(key: String, value: Number) {
        values[key] = value.toFloat()
    }

    fun putInt(key: String, value: Number) {
        values[key] = value.toInt()
    }

    fun getFloat(key: String, default: Float): Float = values[key]?.toFloat() ?: default

    fun getInt(key: String, default: Int): Int = values[key]?.toInt() ?: default
}
