package app.presets.ui

import android.graphics.Bitmap
import app.adapters.DelegateViewHolder
import databinding.PresetItemBinding

/** Shows the preview of the preset being created in the new-preset row (PresetPreviewCoroutine). */
class PresetPreviewUpdate(private val holder: DelegateViewHolder, private val bitmap: Bitmap?) {
    operator fun invoke() {
        (holder.binding as PresetItemBinding).ivImage.setImageBitmap(bitmap)
    }
}
