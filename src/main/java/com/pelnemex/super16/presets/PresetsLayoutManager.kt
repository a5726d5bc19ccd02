package com.pelnemex.super16.presets

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** The presets popup's list: [spanCount] columns of preset cards, scrolling vertically. */
class PresetsLayoutManager(spanCount: Int) : StaggeredGridLayoutManager(spanCount, VERTICAL)
