package app.resolution

/**
 * The editor's side of the settings popup and its preview (EditorCallbacks): a pick in the popup
 * arrives as onSubscribe with its text (the subscribe dialog's cookie), the popup's closing as
 * onDismiss; the other calls come from the editor's preview.
 */
interface EditorListener : ClickListener {
    fun onSubscribe(cookie: String)

    fun onCancelSubscribe()

    fun onResume()

    fun onUnlockOrientation()

    fun onShowExport()

    fun onScaleChanged(scale: Float)

    fun onResetFrameMode()

    override fun onSelected(s: String) = onSubscribe(s)
}
