package app.input

/** Receives the value picked in a settings choice dialog (PreviewFrameJob). */
fun interface ChoiceCallback {
    fun onChoice(value: String)
}
