package app.presets

import app.config.AccessChecker
import app.config.SyncRepository
import app.player.PurchaseManager as RuntimeConfig
import app.super16.tasks.variant
import app.strings.StringTable
import app.util.CodeUtils
import com.pelnemex.super16.presets.ExternalPresetItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class ExternalPresetCleanupJob(
    private val viewModel: PresetRepository,
    private val item: ExternalPresetItem
) : suspend (CoroutineScope) -> Unit {

    /** The form ExternalPresetLauncher builds (a continuation first, unused). */
    constructor(completion: kotlin.coroutines.Continuation<*>?, viewModel: PresetRepository, item: ExternalPresetItem) : this(viewModel, item)

    /**
     * This job returns quietly for a liked item or a declined sign-in. Only an access failure
     * emits an error, and exceptions other than cancellation are reported, not rethrown.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (RuntimeConfig.variant != StringTable.decode(-20950996228653L, StringTable.table) &&
                !AccessChecker.isAllowed()
            ) {
                viewModel.errors.emit(StringTable.decode(-20972471065133L, StringTable.table))
                return
            }
            // This check comes after the access check, so a denied user sees the error even for
            // liked items.
            if (item.getLiked()) return
            // Without a user, request one and wait for the outcome
            if (viewModel.firebaseAuth.currentUser == null) {
                viewModel.authRequests.emit(Unit)
                if (!viewModel.authResult.await()) {
                    // Replace the completed deferred so the next sign-in request waits for a fresh
                    // result.
                    viewModel.authResult = CompletableDeferred()
                    return
                }
            }
            SyncRepository.setLiked(item.getId())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CodeUtils.reportException(e, e)
        }
    }
}
