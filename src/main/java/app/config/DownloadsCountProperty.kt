/*
 * Holds a property reference to a custom filter entity's download count.
 */
package app.config

import com.pelnemex.super16.data.entities.CustomFilterEntity

internal object DownloadsCountProperty {
    val instance = CustomFilterEntity::downloadsCount
}
