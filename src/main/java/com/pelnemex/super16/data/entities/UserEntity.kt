/*
 * Describes a user as an offline source, holding sets of the preset ids they liked, downloaded or
 * asked to publish.
 */
package com.pelnemex.super16.data.entities

import com.pelnemex.super16.data.offline.OfflineSource

class UserEntity(
    val localId: Long = 0,
    val id: String,
    val name: String,
    val likedPresets: Set<String>,
    val downloadedPresets: Set<String>,
    val publishRequestedPresets: Set<String>,
    val isUploaded: Boolean,
    val createdAt: Long
): OfflineSource {
    companion object
}
