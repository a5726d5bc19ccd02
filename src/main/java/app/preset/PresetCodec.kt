/*
 * Converts a Preset to bytes and back. exportPreset joins PresetFormat.header, a meta block
 * holding the current time, and the preset's Gson JSON passed through dsd.a. When the preset's
 * filterId names a stored custom filter with data, that data, run through dsd.a and Base64
 * (NO_WRAP), is also put into the meta block. importPreset treats the bytes before the first
 * newline as the header, runs the rest through dsd.a1 and parses the JSON. A filter found in the
 * header is saved through FilterRepository.createFilter.
 */
package app.preset

import android.util.Base64
import app.ui.handlers.ActionCallback
import app.config.FilterRepository
import com.pelnemex.super16.data.merged
import app.preset.PresetManager.Companion.parsePresetJson
import app.strings.StringTable
import com.pelnemex.super16.presets.Preset
import ffdl.dsd
import presetio.PresetFormat

// The .sp16 preset file form of PresetManager: header, meta line with the custom filter, packed
// preset JSON.

suspend fun PresetManager.exportPreset(preset: Preset): ByteArray {
    val table = StringTable.keys
    val presetBytes = PresetFormat.gson.toJson(preset).toByteArray(Charsets.UTF_8)
    val compressedPresetBytes = dsd.a(presetBytes)
    val customFilterPath = preset.filterId
    // Both else branches build the same time-only block: one when there is no filterId, one when
    // the id has no stored data.
    val metaBlock = if (customFilterPath != null) {
        val filterEntity = FilterRepository.database.customFilterDao().getCustomFilterById(customFilterPath)
        val customFilterData = filterEntity?.merged?.data
        if (customFilterData != null) {
            val base64cf = Base64.encodeToString(dsd.a(customFilterData), Base64.NO_WRAP)
            (StringTable.decode(-868790425360941L, table) + System.currentTimeMillis() +
                    StringTable.decode(-868837670001197L, table) + base64cf +
                    StringTable.decode(-868932159281709L, table)).toByteArray(Charsets.UTF_8)
        } else (StringTable.decode(-869005173725741L, table) + System.currentTimeMillis() +
                StringTable.decode(-869052418365997L, table)).toByteArray(Charsets.UTF_8)
    } else (StringTable.decode(-869005173725741L, table) + System.currentTimeMillis() +
            StringTable.decode(-869052418365997L, table)).toByteArray(Charsets.UTF_8)
    return PresetFormat.header + metaBlock + compressedPresetBytes
}

suspend fun PresetManager.importPreset(bytes: ByteArray): Preset {
    val table = StringTable.keys
    // The first line is a header; the compressed preset follows it.
    val header = String(bytes.takeWhile { it != 10.toByte() }.toByteArray(), Charsets.UTF_8)
    val match = Regex(StringTable.decode(-869481915095597L, table)).matchEntire(header)

    // dropWhile plus drop(1) skips the header and its newline; without any newline the body is
    // empty.
    val body = dsd.a1(bytes.dropWhile { it != 10.toByte() }.drop(1).toByteArray())
    val content = String(body, Charsets.UTF_8)

    // Keep the text up to the last closing brace.
    var end = content.lastIndex
    val jsonStr: String
    // Scans back from the end, so trailing bytes after the last '}' are cut; text with no '}'
    // falls back to a fixed string.
    while (true) {
        if (end < 0) {
            jsonStr = StringTable.decode(-869649418820141L, table)
            break
        }
        if (content[end] == '}') {
            jsonStr = content.substring(0, end + 1)
            break
        }
        end--
    }

    val preset = parsePresetJson(jsonStr)
    if (match == null) {
        return preset
    }
    // groupValues gives an empty string for an unmatched group, so getOrNull(1) is null only when
    // the pattern has no group at all.
    val encodedFilter = match.groupValues.getOrNull(1) ?: return preset
    val filterData = dsd.a1(Base64.decode(encodedFilter, Base64.NO_WRAP))
    FilterRepository.createFilter(
        preset.filterName ?: StringTable.decode(-869653713787437L, table),
        preset.filterCode ?: StringTable.decode(-869658008754733L, table),
        filterData,
        preset.filterId ?: StringTable.decode(-869662303722029L, table),
        ActionCallback(null, 1)
    )
    return preset
}

