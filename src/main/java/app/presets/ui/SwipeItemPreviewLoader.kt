package app.presets.ui

import android.graphics.BitmapFactory
import android.util.Base64
import app.adapters.DelegateViewHolder
import app.ui.binding.SwipeItemBinding
import com.pelnemex.super16.presets.Preset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a saved preset's preview in its row (AdapterBindAction's default branch). The Base64
 * preview is decoded off the main thread; a preset without one leaves the image empty.
 */
class SwipeItemPreviewLoader(private val holder: DelegateViewHolder) {
    suspend operator fun invoke() {
        val preview = (holder.item as Preset).presetPreview ?: return
        val bitmap = withContext(Dispatchers.IO) {
            val bytes = Base64.decode(preview.toByteArray(), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        (holder.binding as SwipeItemBinding).image.setImageBitmap(bitmap)
    }
}
