package app.config

import com.pelnemex.super16.data.FirestoreExternalPreset
import com.pelnemex.super16.data.entities.ExternalPresetEntity
import com.pelnemex.super16.presets.Preset
import settings.GsonProvider

/**
 * A store document as a local external preset: the preset is the document's raw JSON (as
 * PresetPublishMapper wrote it) with the document's preview put back. A document without raw
 * JSON gives null.
 */
fun ExternalPresetEntity.Companion.fromPreset(preset: FirestoreExternalPreset, id: String): ExternalPresetEntity? {
    val raw = preset.raw ?: return null
    val data = GsonProvider.gsonLazy.value.fromJson(raw, Preset::class.java) ?: return null
    data.presetPreview = preset.preview
    return ExternalPresetEntity(
        id, preset.createdAt?.toDate()?.time ?: 0L, preset.userName ?: "",
        (preset.downloads_count ?: 0).toLong(), (preset.likes_count ?: 0).toLong(), data, false, false, preset.filterId
    )
}
