package com.pelnemex.super16.presets

import app.collect.DiffItem

/** A saved preset in the publish list: the preset and whether it is ticked for publishing. */
data class SelectablePresetItem(val preset: Preset, val selected: Boolean) : DiffItem {
    override val listId: String
        get() = preset.id

    override fun calculatePayload(item: DiffItem): Any? = null
}
