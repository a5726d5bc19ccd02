/*
 * Mirrors every field of an external preset as offline changes for that entity; only id stays
 * fixed, while each other field can be reassigned.
 */
package com.pelnemex.super16.data.entities

import com.pelnemex.super16.data.offline.OfflineChanges
import com.pelnemex.super16.presets.Preset

data class ExternalPresetEntityChanges(
    val id: String,
    var createdAt: Long,
    var userName: String,
    var downloads: Long,
    var likes: Long,
    var data: Preset,
    var isLiked: Boolean,
    var isDownloaded: Boolean,
    var filterId: String?
): OfflineChanges<ExternalPresetEntity>()
