/*
 * Starts the given intent from the context, sets the shared done flag, then finishes the caller if
 * it is an Activity.
 */
package app.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Ref

class ActivityLauncher(
    private val context: Context,
    private val intent: Intent,
    private val done: Ref.BooleanRef
) {
    fun launch() {
        context.startActivity(intent)
        done.element = true
        if (context is Activity) {
            context.finish()
        }
    }
}
