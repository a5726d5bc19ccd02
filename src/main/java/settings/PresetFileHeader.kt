package settings

import presetio.PresetFormat

/** The magic bytes a .sp16 preset file starts with (PresetFormat.header). */
object PresetFileHeader {
    val bytes: ByteArray get() = PresetFormat.header
}
