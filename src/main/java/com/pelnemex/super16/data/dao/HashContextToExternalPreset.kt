package com.pelnemex.super16.data.dao

/**
 * Defines a many-to-many relationship between hashes and Presets.
 */
internal data class HashContextToExternalPreset(val hashId: String,
                                                val presetId: String)
