/*
 * Pairs a numeric id with the time it was last updated.
 */
package com.pelnemex.super16.data.entities

data class PresetLoadingState(
    val id: Long,
    val lastUpdatedTime: Long
)
