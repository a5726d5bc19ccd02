/*
 * Converts a stored custom filter into its Firestore document object, turning the millisecond
 * createdAt into a Timestamp and the binary data into Base64 text.
 */
package app.sync

import android.util.Base64
import com.pelnemex.super16.data.FirestoreFilter
import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.google.firebase.Timestamp
import java.util.Date

object FilterFirestoreMapper {

    @JvmStatic
    fun CustomFilterEntity.toFirestoreFilter(): FirestoreFilter =
        FirestoreFilter().also {
            it.id = id
            it.code = code
            it.name = name
            it.createdAt = Timestamp(Date(createdAt))
            it.downloadsCount = downloadsCount
            it.relatedPresets = relatedPresets.toMutableList()
            it.createdBy = createdBy
            // The DEFAULT flag inserts line breaks into the Base64 output.
            it.data = Base64.encodeToString( data, Base64.DEFAULT)
        }
}
