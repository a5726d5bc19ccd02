/*
 * Carries just a preset's like count and creation time.
 */
package com.pelnemex.super16.data.entities

data class ExternalPresetEntityPartial(
    val likes: Long,
    val createdAt: Long
)
