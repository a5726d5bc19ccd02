package app.resolution

/**
 * The settings popup's promotion pictures (remote images, a random one shown under the settings).
 * Their addresses are hidden strings that the tree does not hold, so the list is empty and the
 * popup leaves its picture blank.
 */
object BottomSheetPanel {
    val items: List<ThumbnailItem> = emptyList()
}
