/*
 * Decides whether the preset chooser can open, and opens it now or after a wait. If the purchase
 * status differs from a fixed decoded value and the remote check is disabled, a mode string is
 * emitted and nothing opens. Otherwise a set chooser target opens the chooser at once, and without
 * one frameModes is signalled and the shared stateHolder deferred is awaited first.
 */
package app.presets

import app.config.RemoteConfigFetcher
import app.player.PurchaseManager
import app.strings.StringTable
import app.util.CodeUtils
import kotlinx.coroutines.CompletableDeferred

internal suspend fun checkChooser(viewModel: PresetRepository) {
    val table = StringTable.table
    try {
        if (PurchaseManager.status != StringTable.decode(-21432032565805L, table)) {
            val isEnabled = RemoteConfigFetcher.checkEnabled()
            if (!isEnabled) {
                viewModel.modeStore.emit(StringTable.decode(-21453507402285L, table))
                return
            }
        }

        val target = viewModel.chooserState.target
        if (target != null) {
            viewModel.setState(PresetScreen.CHOOSER)
        } else {
            viewModel.frameModes.emit(Unit)
            val success = viewModel.stateHolder.await()
            if (!success) {
                // A completed deferred keeps its value, so a fresh one is installed after false;
                // otherwise the next call would return false at once.
                viewModel.stateHolder = CompletableDeferred()
            } else {
                viewModel.setState(PresetScreen.CHOOSER)
            }
        }
    } catch (e: Exception) {
        // Failures are reported and not rethrown, so the caller sees a normal return.
        CodeUtils.reportException(e, e)
    }
}

/** The block form SyncLauncher hands to withContext: runs [checkChooser]. */
class ChooserCheckCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?, private val viewModel: PresetRepository,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = checkChooser(viewModel)
}
