/*
 * Copies a stored user into a Firestore user object for upload.
 */
package app.sync

import com.pelnemex.super16.data.FirestoreUser
import com.pelnemex.super16.data.entities.UserEntity
import com.google.firebase.Timestamp
import java.util.Date

object UserFirestoreMapper {

    @JvmStatic
    fun UserEntity.toFirestoreUser(): FirestoreUser =
        FirestoreUser().also {
            it.id = id
            it.name = name
            // The lists are copied, so the Firestore object doesn't share the entity's lists.
            it.likedPresets = likedPresets.toMutableList()
            it.downloadedPresets = downloadedPresets.toMutableList()
            it.publishRequestedPresets = publishRequestedPresets.toMutableList()
            // createdAt is read as epoch milliseconds.
            it.createdAt = Timestamp(Date(createdAt))
        }

}
