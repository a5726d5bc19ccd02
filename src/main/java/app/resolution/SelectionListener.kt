package app.resolution

/**
 * The camera's side of the settings popup (CameraListener): a pick arrives as onItemSelected, the
 * popup's closing as onDismiss.
 */
interface SelectionListener : ClickListener {
    fun onItemSelected(s: String)

    override fun onSelected(s: String) = onItemSelected(s)
}
