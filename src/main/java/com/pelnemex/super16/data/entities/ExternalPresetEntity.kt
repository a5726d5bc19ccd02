/*
 * Holds one shared preset with its counters and the current user's like and download flags, and
 * serves as an offline source.
 */
package com.pelnemex.super16.data.entities

import com.pelnemex.super16.data.offline.OfflineSource
import com.pelnemex.super16.presets.ExternalPresetItem
import com.pelnemex.super16.presets.Preset

data class ExternalPresetEntity(
    val id: String,
    val createdAt: Long,
    val userName: String,
    val downloads: Long,
    val likes: Long,
    val data: Preset,
    val isLiked: Boolean,
    val isDownloaded: Boolean,
    val filterId: String?
) : OfflineSource {
    companion object;


    /**
     * Builds the list item, dropping createdAt and filterId; likes is passed before downloads.
     */
    fun toPresetItem(): ExternalPresetItem =
        ExternalPresetItem(id, userName, likes, downloads, isLiked, isDownloaded, data)
}
