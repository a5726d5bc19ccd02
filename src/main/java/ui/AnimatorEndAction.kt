package ui

/** Runs the action at the end of an animation. */
class AnimatorEndAction(val action: Runnable, val kind: Int) : Runnable {
    override fun run() {
        action.run()
    }
}
