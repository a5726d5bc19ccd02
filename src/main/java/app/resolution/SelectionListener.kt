package app.resolution

/**
 * The camera's side of the settings popup (CameraListener): a pick arrives as onItemSelected, the
 * popup's closing as onDismiss; the settings it applies at once arrive under the camera's names
 * (onFrameScale, onLongPress, onOpenSettings, onDoubleTap).
 */
interface SelectionListener : ClickListener {
    fun onItemSelected(s: String)

    fun onFrameScale(f: Float)

    fun onLongPress()

    fun onOpenSettings()

    fun onDoubleTap()

    override fun onSelected(s: String) = onItemSelected(s)

    override fun onScaleChanged(scale: Float) = onFrameScale(scale)

    override fun onUnlockOrientation() = onLongPress()

    override fun onShowExport() = onOpenSettings()

    override fun onResetFrameMode() = onDoubleTap()

    override fun onCancelSubscribe() {}
}
