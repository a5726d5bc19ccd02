package app.resolution

/**
 * The owner of a SettingsPopup (the camera's CameraListener, the editor's EditorCallbacks).
 * onSelected gets the text a pick in the popup hands on (the camera shows it on a card, the editor
 * opens the subscribe dialog with it); onDismiss runs after the popup has closed. The others are
 * the popup's settings that the open screen applies at once: a new UI scale (EntryCallback), and
 * the rows of SettingsClickListener (orientation lock, the pro pager, the frame mode).
 */
interface ClickListener {
    fun onSelected(s: String)

    fun onDismiss()

    fun onScaleChanged(scale: Float)

    fun onUnlockOrientation()

    fun onShowExport()

    fun onResetFrameMode()

    fun onCancelSubscribe()
}
