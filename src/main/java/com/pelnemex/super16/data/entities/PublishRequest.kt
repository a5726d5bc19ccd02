/*
 * Bundles a preset with its id, author name and creation time.
 */
package com.pelnemex.super16.data.entities

import com.pelnemex.super16.presets.Preset

data class PublishRequest(
    val id: String,
    val createdAt: Long,
    val userName: String,
    val data: Preset
)
