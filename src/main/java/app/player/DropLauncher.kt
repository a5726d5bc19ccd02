/*
 * StartupCoordinator calls this on the main dispatcher; it starts the intent, sets the shared flag
 * so later checks skip relaunching, and finishes an Activity caller.
 */
package app.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Ref

class DropLauncher(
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
