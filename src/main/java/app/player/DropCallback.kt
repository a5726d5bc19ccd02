package app.player

import android.content.Context
import com.pelnemex.super16.Super16App
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The licence checker's "not valid" callback: reports the failed check and shows the drop screen,
 * unless a drop was launched already (the shared done flag).
 */
class DropCallback(
    private val context: Context,
    private val done: Ref.BooleanRef
) : Runnable {
    override fun run() {
        Super16App.instance.applicationScope.launch {
            StartupCoordinator.checkAndLaunchDrop(context, done)
        }
    }
}
