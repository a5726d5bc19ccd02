/*
 * Runs the startup action only when the purchase status equals a fixed decoded value, and
 * otherwise emits a decoded mode string to modeStore. The action runs on the main dispatcher,
 * while the check and the emit run in the caller's context. Exceptions from either branch are
 * reported and not rethrown.
 */
package app.presets

import app.player.PurchaseManager
import app.ralbero.ScreenActions
import app.strings.StringTable
import app.util.CodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkStartup(viewModel: PresetRepository, block: ScreenActions) {
    val table = StringTable.table
    try {
        if (PurchaseManager.status != StringTable.decode(-19812829895213L, table)) {
            viewModel.modeStore.emit(StringTable.decode(-19834304731693L, table))
        } else {
            withContext(Dispatchers.Main) { runStartupAction(block) }
        }
    } catch (e: Exception) {
        CodeUtils.reportException(e, e)
    }
}

/** The block form LaunchFilterAction hands to withContext: runs [checkStartup]. */
class StartupCheckCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val viewModel: PresetRepository, private val block: ScreenActions,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = checkStartup(viewModel, block)
}
