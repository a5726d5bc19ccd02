/*
 * Exposes a UserEntity's isUploaded flag through a plain function.
 */
package app.sync

import com.pelnemex.super16.data.entities.UserEntity

object IsUploadedProperty {
    fun get(entity: UserEntity): Boolean = entity.isUploaded
}
