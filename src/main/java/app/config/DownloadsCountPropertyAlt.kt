/*
 * Holds a second property reference to the same downloadsCount property.
 */
package app.config

import com.pelnemex.super16.data.entities.CustomFilterEntity

internal object DownloadsCountPropertyAlt {

    val instance = CustomFilterEntity::downloadsCount
}
