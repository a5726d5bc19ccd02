/*
 * Builds a text key from sort and filter state names.
 */
package com.pelnemex.super16.data.dao

/**
 * A context hash.
 */
class HashContext {

    /**
     * Unset until createHash runs; reading it earlier throws.
     */
    lateinit var hashId: String

    fun createHash(sortState: SortState, filterState: FilterState) {
        // For example, names "A" and "B" give "A/B".
        hashId = "${sortState.name}/${filterState.name}"
    }
}
