package app.ui.handlers

/** A slider panel that re-reads its values (EffectToggleObserver's last kind calls refresh). */
fun interface SliderController {
    fun refresh()
}
