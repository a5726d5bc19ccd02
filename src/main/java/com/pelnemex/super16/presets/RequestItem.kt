package com.pelnemex.super16.presets

import app.collect.DiffItem

/**
 * The publish-request row heading the store list (RequestItemCollector puts it first);
 * isFreePublishAllowed hides the pro label on it (PresetAdapterBinder type 1).
 */
data class RequestItem(val id: Int, val isFreePublishAllowed: Boolean) : DiffItem {
    override val listId: String
        get() = "request$id"

    override fun calculatePayload(item: DiffItem): Any? = null
}
