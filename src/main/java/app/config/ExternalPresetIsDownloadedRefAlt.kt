/*
 * Holds a reflection handle to ExternalPresetEntity's Boolean isDownloaded property, usable on any
 * entity.
 */
package app.config

import com.pelnemex.super16.data.entities.ExternalPresetEntity
import kotlin.reflect.KProperty1

object ExternalPresetIsDownloadedRefAlt {
    val instance: KProperty1<ExternalPresetEntity, Boolean> = ExternalPresetEntity::isDownloaded
}
