/*
 * Wraps the preset import in a wait state on the view model. The import runs on the IO dispatcher,
 * and loadState is set back to IDLE whatever the outcome.
 */
package app.ralbero

import android.content.Context
import android.content.Intent
import com.pelnemex.super16.presets.Preset
import app.presets.AuthViewModel
import app.presets.LoadState2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PresetImportRunner(
    viewModel: AuthViewModel,
    context: Context,
    intent: Intent,
    onResult: (Preset) -> Any?
) {
    // The wait state is published before any IO starts, so it shows even if the import returns
    // early.
    viewModel.loadState.value = LoadState2.WAIT.apply {
        message = "Processing..."
    }

    try {
        withContext(Dispatchers.IO) {
            ImportPresetCoroutine(
                context = context,
                intent = intent,
                onResult = onResult
            )
        }
    } catch (e: Exception) {
        // The exception is logged and reported, not rethrown; only a cancellation goes on.
        if (e is CancellationException) throw e
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    } finally {
        // Runs on success, on early return, on a reported exception and on cancellation alike.
        viewModel.loadState.value = LoadState2.IDLE
    }
}
