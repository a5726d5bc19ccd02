package com.pelnemex.super16.data.dao

/**
 * Which community presets the list shows; text is what the filter menu shows for it.
 */
enum class FilterState {
    ALL, WITH_USER_FILTERS;

    val text: String get() = name
}
