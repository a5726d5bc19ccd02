/*
 * Holds a long value under an id, compared by both fields.
 */
package com.pelnemex.super16.data.entities

internal data class Counter(val id: String, val value: Long)
