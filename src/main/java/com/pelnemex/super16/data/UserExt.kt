package com.pelnemex.super16.data

import com.pelnemex.super16.data.entities.UserEntity
import com.pelnemex.super16.data.entities.UserEntityChanges

data class UserExt(val user: UserEntity, val changes: UserEntityChanges?) {
    fun getMerged(): UserEntity {
        // Falls back to the unmerged user when changes is null or autoMerge returns null.
        changes?.autoMerge(user)?.let { return it }
        return user
    }
}

/** The merged row, read as a property where the callers use it so. */
val UserExt.merged: UserEntity
    get() = getMerged()
