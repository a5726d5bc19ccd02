package app.collect

import app.player.RenderScriptHolder

/** Kind 0 runs the optional action; any other kind runs it and then clears the failed flag. */
class ActionWrapper(
    val action: (() -> Any?)?,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                action?.invoke()
            }
            else -> {
                // Any kind other than 0 needs a non-null action. Null throws before the flag is
                // cleared.
                action!!.invoke()
                RenderScriptHolder.failed.set(false)
            }
        }
    }
}
