package app.presets.ui

import app.adapters.DelegateViewHolder
import app.player.FileDownloader
import app.ui.binding.PredefinedPresetBinding
import com.bumptech.glide.Glide
import com.pelnemex.super16.presets.PredefinedPreset
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Collects whether a built-in preset's GIF preview has been downloaded (GifPreviewLoader); once it
 * has, Glide plays the file from the download folder in the row's image.
 */
@Suppress("UNUSED_PARAMETER")
class GifFrameCollector(private val holder: DelegateViewHolder, continuation: Continuation<*>?) : suspend (Boolean) -> Unit {
    override suspend fun invoke(downloaded: Boolean) {
        if (!downloaded) return
        val file = File(FileDownloader.dirPath, (holder.item as PredefinedPreset).gifPreview)
        Glide.with(holder.context).asGif().load(file).into((holder.binding as PredefinedPresetBinding).image)
    }
}
