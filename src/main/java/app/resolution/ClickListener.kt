package app.resolution

/**
 * The owner of a SettingsPopup (the camera's CameraListener, the editor's EditorCallbacks).
 * onSelected gets the text a pick in the popup hands on (the camera shows it on a card, the editor
 * opens the subscribe dialog with it); onDismiss runs after the popup has closed.
 */
interface ClickListener {
    fun onSelected(s: String)

    fun onDismiss()
}
