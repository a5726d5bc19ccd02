package app.widget.internal

/**
 * The "More info" action of a slider group: SliderGroupView invokes it when the label is tapped.
 * The camera's handler implements it as onEvent, the editor's as openFeatureSheet.
 */
interface InfoListener {
    fun onEvent() {}

    fun openFeatureSheet() {}

    operator fun invoke() {
        onEvent()
        openFeatureSheet()
    }
}
