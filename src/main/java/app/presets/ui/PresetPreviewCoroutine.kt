/*
 * Loads a preset through a supplied suspend block, decodes its Base64 preview into a bitmap, and
 * passes the bitmap to PresetPreviewUpdate on the main thread. The loaded preset is also written
 * into the shared reference so the caller can read it afterwards.
 */
package app.presets.ui

import android.graphics.BitmapFactory
import android.util.Base64
import delegates.DelegateViewHolder
import com.pelnemex.super16.presets.Preset
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class PresetPreviewCoroutine(
    private val presetRef: Ref.ObjectRef<Preset?>,
    private val block: suspend () -> Preset,
    private val holder: DelegateViewHolder,
) {
    suspend fun run() {
        // Any failure in the block, decoding or UI update is caught here. Afterwards, cancellation
        // is dropped silently, while every other error is recorded with Crashlytics and printed.
        val result = runCatching {
            presetRef.element = block()

            val presetPreview = presetRef.element!!.presetPreview?.toByteArray()

            val preview = Base64.decode(presetPreview, 0)

            val preview_bitmap = BitmapFactory.decodeByteArray(
                preview, 0, preview.size
            )

            withContext(Dispatchers.Main) {
                PresetPreviewUpdate(holder, preview_bitmap).invoke()
            }
        }

        result.exceptionOrNull()?.let { e ->
            when (e) {
                is CancellationException -> {}
                else -> {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }
    }
}
