/*
 * Saves a preset to the local database and reports true or false to the callback on the main
 * dispatcher. With forceSave, it first requires access unless the decoded variant matches. It also
 * requires a signed-in user, requesting sign-in and awaiting authResult when there is none. Titles
 * of 100 or more characters are refused. Otherwise, a PresetSettings row is written inside a Room
 * transaction.
 */
package app.presets

import app.config.AccessChecker
import app.core.DatabaseTask
import settings.PresetSettings
import app.player.PurchaseManager as RuntimeConfig
import app.super16.tasks.variant
import app.strings.StringTable
import app.util.CodeUtils
import com.pelnemex.super16.presets.Preset
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PresetSaveJob(
    private val forceSave: Boolean,
    private val viewModel: PresetRepository,
    private val preset: Preset,
    private val callback: (Boolean) -> Unit
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            if (forceSave) {
                if (RuntimeConfig.variant != StringTable.decode(-18069073173037L, StringTable.table) &&
                    !AccessChecker.isAllowed()
                ) {
                    viewModel.errors.emit(StringTable.decode(-18090548009517L, StringTable.table))
                    withContext(Dispatchers.Main) { callback(false) }
                    return
                }
                // Without a user, request one and wait for the outcome
                if (viewModel.firebaseAuth.currentUser == null) {
                    viewModel.authRequests.emit(Unit)
                    if (!viewModel.authResult.await()) {
                        // A declined sign-in leaves authResult completed, so a fresh deferred is
                        // installed for the next request to await.
                        viewModel.authResult = CompletableDeferred()
                        withContext(Dispatchers.Main) { callback(false) }
                        return
                    }
                }
            }
            // For example, a 99-character title is saved, while a 100-character title is refused.
            if (preset.presetTitle.length >= 100) {
                withContext(Dispatchers.Main) { callback(false) }
            } else {
                val db = viewModel.database.presetDao()
                // The row is stamped with the current wall-clock time and keeps forceSave as its
                // enabled flag.
                val settings = PresetSettings(
                    name = preset.id,
                    label = preset.filterId,
                    durationMillis = System.currentTimeMillis(),
                    preset = preset,
                    enabled = forceSave
                )
                CoroutinesRoom.execute(db.database as RoomDatabase, true, DatabaseTask(11, db, settings))
                withContext(Dispatchers.Main) { callback(true) }
            }
        } catch (e: Exception) {
            // Exceptions are reported and swallowed, and the callback is not invoked on this path.
            CodeUtils.reportException(e, e)
        }
    }
}
