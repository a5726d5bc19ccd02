package app.camera

/** The colour filter last picked on the filter wheel (its filterKey()), shared by both screens. */
object CameraViewModel {
    @JvmField
    var COLOR_FILTER: Any? = null
}
