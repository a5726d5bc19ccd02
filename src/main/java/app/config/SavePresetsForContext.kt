/*
 * Persists a hash context with its presets in the local database: first the context row, then the
 * link rows, then the entities.
 */
package app.config

import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.dao.HashContextToExternalPreset
import com.pelnemex.super16.data.entities.ExternalPresetEntity

class SavePresetsForContext(
    private val context: HashContext,
    private val entities: List<ExternalPresetEntity>
) {
    suspend operator fun invoke() {
        PresetRepository.database.hashContextDao.save(context)
        // Each link row pairs context.hashId with one entity id, so an empty list saves only the
        // context.
        PresetRepository.database.hashContextDao.save(*entities.map { entity ->
            HashContextToExternalPreset(context.hashId, entity.id)
        }.toTypedArray())
        PresetRepository.database.externalPresetDao.save(*entities.toTypedArray())
    }
}
