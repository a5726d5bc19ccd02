/*
 * Fetches remote version values. If they contain one decoded entry, it asks StartupCoordinator for
 * the drop screen, passing the shared flag that prevents a second launch.
 */
package app.player

import android.content.Context
import app.config.RemoteConfigFetcher
import app.strings.StringTable
import kotlin.jvm.internal.Ref

class StartupChecker(
    private val context: Context,
    private val flag: Ref.BooleanRef
) {

    suspend fun check() {
        val result = RemoteConfigFetcher.fetchVersions()
        val k = StringTable.keys
        if (result.contains(StringTable.decode(-813801959070253L, k))) {
            StartupCoordinator.checkAndLaunchDrop(context, flag)
        }
    }
}
