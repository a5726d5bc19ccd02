package app.camera

import app.presets.FilterViewModel

/**
 * The colour filter last picked on the filter wheel (its filterKey()), shared by both screens: a pick
 * saves it as the selected filter (FilterViewModel.dispatchFilter).
 */
object CameraViewModel {
    @JvmStatic
    var COLOR_FILTER: Any? = null
        set(value) {
            field = value
            FilterViewModel.dispatchFilter(value as String)
        }
}
