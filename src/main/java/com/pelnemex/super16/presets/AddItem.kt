package com.pelnemex.super16.presets

import app.collect.DiffItem

/** The "new preset" row heading the local presets list (PresetCollector puts it first). */
data class AddItem(val id: Int = 0) : DiffItem {
    override val listId: String
        get() = "add$id"

    override fun calculatePayload(item: DiffItem): Any? = null
}
