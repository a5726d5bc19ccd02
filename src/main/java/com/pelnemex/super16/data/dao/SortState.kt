package com.pelnemex.super16.data.dao

/**
 * Order of the community preset list; text is what the sort menu shows for it.
 */
enum class SortState {
    LIKES_DESC, CREATED_AT_DESC;

    val text: String get() = name
}
