package com.pelnemex.super16.data.entities

import com.pelnemex.super16.data.offline.OfflineChanges

/**
 * Mutable mirror of UserEntity's fields, as CustomFilterEntityChanges mirrors CustomFilterEntity.
 */
class UserEntityChanges(
    val localId: Long = 0,
    val id: String,
    var name: String,
    var likedPresets: Set<String>,
    var downloadedPresets: Set<String>,
    var publishRequestedPresets: Set<String>,
    var isUploaded: Boolean,
    var createdAt: Long
) : OfflineChanges<UserEntity>()
