/*
 * Looks up the downloaded GIF preview for the holder's preset and, if there is one, collects it
 * into the holder through a GifFrameCollector; invoke wraps load in a coroutine scope.
 */
package app.presets.ui

import com.pelnemex.super16.presets.PredefinedPreset
import app.player.FileDownloader
import delegates.DelegateViewHolder
import app.adapters.item
import flows.collector
import kotlinx.coroutines.CoroutineScope

class GifPreviewLoader(private val holder: DelegateViewHolder) {


    suspend operator fun invoke() = kotlinx.coroutines.coroutineScope { load(this) }

    suspend fun load(scope: CoroutineScope) {

        val gifPreview = FileDownloader.dirHolder.value[(holder.item() as PredefinedPreset).gifPreview]
            ?: return

        gifPreview.collector(action = GifFrameCollector(holder, null))

    }

}
