package app.catalog

import com.pelnemex.super16.presets.Preset

/** A saved preset offered for publishing: its id, the preset, and whether it is kept off the list. */
class PresetEntry(val id: String, val preset: Preset, val excluded: Boolean)
