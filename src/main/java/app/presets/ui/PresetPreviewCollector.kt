/*
 * Decodes the holder's Base64 preset preview, and its optional filter preview, into images off the
 * main thread, then shows them in the holder's LikeBinding.
 */
package app.presets.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import com.pelnemex.super16.presets.ExternalPresetItem
import app.ui.binding.LikeBinding
import delegates.DelegateViewHolder
import app.adapters.item
import flows.collector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PresetPreviewCollector(private val holder: DelegateViewHolder) {

    suspend operator fun invoke() = collect()

    suspend fun collect(){
        // The builder runs on the IO dispatcher because of flowOn, so Base64 and bitmap decoding
        // happen there. The collector block sets the views outside that dispatcher.
        flow<Pair<Bitmap, BitmapDrawable?>> {
            val previewBytes = Base64.decode(
                (holder.item() as ExternalPresetItem).preset.presetPreview!!
                    .toByteArray(),
                Base64.DEFAULT
            )
            val previewImage = BitmapFactory.decodeByteArray(previewBytes, 0, previewBytes.size)

            (holder.item() as ExternalPresetItem).preset.filterPreview?.let {
                val filterBytes = Base64.decode(
                    it.toByteArray(),
                    Base64.DEFAULT
                )
                val fi = BitmapFactory.decodeByteArray(filterBytes, 0, filterBytes.size)

                val d = BitmapDrawable(holder.context.resources, fi)


                emit(Pair(previewImage, d))
                return@flow
            }

            emit(Pair(previewImage, null))

        }
            .flowOn(Dispatchers.IO)
            .collector{

                val bitmap = it.first

                (holder.binding as LikeBinding).imagePreview.setImageBitmap(
                    bitmap
                )

                val d = it.second

                (holder.binding as LikeBinding).tvFilterPreview.background = d

                (holder.binding as LikeBinding).tvFilterPreview.visibility = if (d != null) View.VISIBLE else View.GONE

            }
    }
}
