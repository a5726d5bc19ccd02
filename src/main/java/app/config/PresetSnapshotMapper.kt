package app.config

import com.pelnemex.super16.data.FirestoreExternalPreset
import com.pelnemex.super16.data.entities.ExternalPresetEntity
import com.google.firebase.firestore.DocumentSnapshot

class PresetSnapshotMapper(private val snapshot: DocumentSnapshot) {
    /**
     * Returns null when toObject yields null; the preset id comes from the document reference, not the
     * stored fields.
     */
    suspend operator fun invoke(): ExternalPresetEntity? =
        (snapshot.toObject(FirestoreExternalPreset::class.java) as FirestoreExternalPreset?)?.let { preset ->
            val presetId = snapshot.id
            ExternalPresetEntity.fromPreset(preset, presetId)
        }
}
