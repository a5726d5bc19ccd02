/*
 * Builds an unpublished Firestore preset from a publish request, with zero counts and the request
 * data serialized as JSON into raw.
 */
package app.sync

import com.pelnemex.super16.data.FirestoreExternalPreset
import com.pelnemex.super16.data.entities.PublishRequest
import com.google.firebase.Timestamp
import java.util.Date
import settings.GsonProvider

object PresetPublishMapper {
    @JvmStatic
    fun toExternalPreset(request: PublishRequest): FirestoreExternalPreset {
        return FirestoreExternalPreset().apply {
            // Read before presetPreview is overwritten below, so preview keeps the original text
            // without newlines; a null preview stays null.
            val previewWithNoNewLines = request.data.presetPreview?.replace("\n", "")
            createdAt = Timestamp(Date(request.createdAt))
            downloads_count =  0
            likes_count =  0
            presetName= request.data.presetTitle
            published= false
            preview = previewWithNoNewLines
            raw= request.data.run {
                val gson = GsonProvider.gsonLazy.value
                // This writes into request.data itself, so the caller's object changes too.
                presetPreview = i6.a_2.b(-869426080520749L, i6.a_2.a)
                gson.toJson(this)
            }
            userName = request.userName
            filterId = request.data.filterId
        }
    }

}
