package presetio

import com.google.gson.Gson

/**
 * The preset file form: the JSON codec of presets and the magic bytes a preset file starts with.
 */
object PresetFormat {

    @JvmField
    val gson = Gson()

    @JvmField
    val header: ByteArray = "SP16".toByteArray(Charsets.UTF_8)
}
