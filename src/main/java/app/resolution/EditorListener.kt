package app.resolution

/**
 * The editor's side of the settings popup and its preview (EditorCallbacks): a pick in the popup
 * arrives as onSubscribe with its text (the subscribe dialog's cookie), the popup's closing as
 * onDismiss; onResume comes from the editor's preview.
 */
interface EditorListener : ClickListener {
    fun onSubscribe(cookie: String)

    fun onResume()

    override fun onSelected(s: String) = onSubscribe(s)
}
