/*
 * Binds preview images into recycled list rows, choosing a loader by an integer kind. Each loading
 * branch first clears the row's image, then launches work in a scope taken from the row's root
 * view, so decoding and loading finish after invoke has returned. The selectable-preset branch
 * decodes inline, while the other loading branches pass the holder to separate loader classes. The
 * cancel branch stops a Glide request instead of starting one.
 */
package app.presets.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import com.bumptech.glide.Glide
import com.pelnemex.super16.presets.SelectablePresetItem
import app.ui.binding.LikeBinding
import app.ui.binding.PredefinedPresetBinding
import app.ui.binding.SelectablePresetBinding
import app.ui.binding.SwipeItemBinding
import delegates.DelegateViewHolder
import flows.collector as launchCollector
import app.flow.progressScope as viewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Built as a no-argument function so a caller can keep it and run it later. The holder's binding
 * type must match the kind, or the casts in invoke throw ClassCastException.
 */
class AdapterBindAction(
    private val binding: DelegateViewHolder,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {

            SELECTABLE_PRESET -> {
                val holder = binding
                val b = holder.binding as SelectablePresetBinding
                val scope = b.root.viewScope()
                // Cleared before the asynchronous decode so a reused row does not keep showing its
                // previous bitmap until the new one arrives.
                b.image.setImageBitmap(null)
                scope.launch {
                    // Decodes the Base64 previews off the main thread.
                    flow<Pair<Bitmap?, BitmapDrawable?>> {
                        val item = holder.item as SelectablePresetItem
                        val preview_image = Base64.decode(
                            item.preset.presetPreview!!.toByteArray(),
                            Base64.DEFAULT
                        )

                        val preview_bitmap = BitmapFactory.decodeByteArray(
                            preview_image, 0, preview_image.size
                        )

                        // The filter preview is optional. When it is present, the preview and an
                        // overlay drawable are emitted together; when it is absent, the pair
                        // carries null as its second value.
                        item.preset.filterPreview?.let { filter_preview ->
                            val overlay_image = Base64.decode(
                                filter_preview.toByteArray(),
                                Base64.DEFAULT
                            )

                            val overlay_bitmap = BitmapFactory.decodeByteArray(
                                overlay_image, 0, overlay_image.size
                            )

                            val overlay_drawable = BitmapDrawable(holder.context.resources, overlay_bitmap)

                            emit(Pair(preview_bitmap, overlay_drawable))
                        } ?: emit(Pair(preview_bitmap, null))
                    }.flowOn(Dispatchers.IO).launchCollector { frame ->
                        b.image.setImageBitmap(frame.first)
                        b.tvFilterPreview.background = frame.second
                        // A null overlay sets the filter view to GONE, so it takes no layout space
                        // instead of showing an empty background.
                        b.tvFilterPreview.visibility = if (frame.second != null) View.VISIBLE else View.GONE
                    }
                }
            }

            PRESET_PREVIEW -> {
                val holder = binding
                val b = holder.binding as LikeBinding
                val scope = b.root.viewScope()
                b.image.setImageBitmap(null)
                scope.launch {
                    PresetPreviewCollector(holder).invoke()
                }
            }

            GIF_PREVIEW -> {
                (binding.binding as PredefinedPresetBinding).root.viewScope().launch {
                    GifPreviewLoader(binding).invoke()
                }
            }

            GIF_PREVIEW_CANCEL -> {
                val b = binding.binding as PredefinedPresetBinding
                // Stops any pending Glide load for the image and clears what Glide placed there.
                // Nothing is launched in this branch.
                Glide.with(binding.context).clear(b.image)
            }

            else -> {
                // Any kind outside 0 to 3, for example 7, ends up here and is treated as a swipe
                // item.
                val b = binding.binding as SwipeItemBinding
                val scope = b.root.viewScope()
                b.image.setImageBitmap(null)
                scope.launch {
                    SwipeItemPreviewLoader(binding).invoke()
                }
            }
        }
    }

    private companion object {
        const val SELECTABLE_PRESET = 0
        const val PRESET_PREVIEW = 1
        const val GIF_PREVIEW = 2
        const val GIF_PREVIEW_CANCEL = 3
    }
}
