/*
 * Sets the translucent preview background of a filter list cell when invoked, as the attach
 * callback that BindingAction registers. The preview is looked up in three tiers: the shared
 * bitmapCache in memory, then a file with the same key in the preview directory, then a rebuilt,
 * cropped and padded bitmap that is cached and saved for next time. When kind is 0, the holder's
 * item is a SortFrameJob and its image is loaded from assets by preset id. Any other kind treats
 * the item as a CustomFilterItem and decodes its stored data. Disk and decode work runs on
 * Dispatchers.IO, and every view change switches back to Dispatchers.Main.
 */
package app.filter

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.collect.CollectorDefaults
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import app.player.AssetImageLoader
import app.scheduling.AppContextHolder
import app.util.CodeUtils
import app.adapters.DelegateViewHolder
import java.io.File
import java.util.concurrent.CancellationException

/**
 * holder.item is read when the action runs, not when it is built. The item must be a SortFrameJob
 * for kind 0 and a CustomFilterItem otherwise, or the cast throws ClassCastException.
 */
class BindPreviewAction(private val holder: DelegateViewHolder, private val context: Context, private val kind: Int = 0) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val view = holder.itemView
                val thisView = view as TextView

                // A cache hit is applied at once on the calling thread, and no coroutine is
                // started.
                var bitmapDrawable = FilterPreviews.bitmapCache[(holder.item as SortFrameJob).preset.id]
                if (bitmapDrawable != null) {
                    thisView.background = bitmapDrawable
                } else {
                    // The coroutine runs in the scope CollectorDefaults gives for this view. The
                    // outer try catches failures from both the disk path and the rebuild.
                    CollectorDefaults.scopeOf(view).launch(Dispatchers.IO) {
                        try {
                            var cacheDir = FilterPreviews.getPreviewDirectory()
                            val key = (holder.item as SortFrameJob).preset.id
                            // The file name is the preset id itself, the same key that bitmapCache
                            // uses and that saveBitmap writes, so all three tiers refer to one
                            // preview.
                            val file = File(cacheDir, key)

                            if (file.exists()) {
                                try {
                                    val drawable = Drawable.createFromPath(file.path)
                                    if (drawable != null) {
                                        // Alpha 160 of 255 makes the preview about 63% opaque (160
                                        // / 255 ≈ 0.63). The rebuild path below sets the same
                                        // value, so both sources look alike.
                                        drawable.alpha = 160

                                        FilterPreviews.bitmapCache[(holder.item as SortFrameJob).preset.id] = drawable
                                    }

                                    // If decoding returns null, the background is still assigned
                                    // (to null) and control falls through to the rebuild. Only a
                                    // non-null drawable ends the coroutine here.
                                    withContext(Dispatchers.Main) { thisView.background = drawable }
                                    if (drawable != null) {
                                        return@launch
                                    }
                                } catch (e: Exception) {
                                    // A failure while reading the stored file is only printed, and
                                    // the preview is then rebuilt from the source image.
                                    e.printStackTrace()
                                }
                            }

                            // Create new bitmap
                            val imageLoader = AssetImageLoader

                            // withDefaultPadding crops the loaded image to its 64x64 tile and adds
                            // a border before anything is cached or shown.
                            val bitmap =
                                FilterPreviews.withDefaultPadding(
                                    imageLoader.loadImageFromAssets(
                                        context,
                                        (holder.item as SortFrameJob).preset.id
                                    )
                                )
                            // The bitmap itself stays opaque and the alpha lives only on the
                            // drawable. A saved file therefore reads back without it and gets 160
                            // again in the disk path above.
                            val drawable = BitmapDrawable(AppContextHolder.appContext().resources, bitmap)
                            drawable.alpha = 160
                            // The cache and the view are updated before saving. If saveBitmap
                            // throws, the preview is still shown and cached, and the exception
                            // goes to the catch below.
                            FilterPreviews.bitmapCache[(holder.item as SortFrameJob).preset.id] = drawable
                            withContext(Dispatchers.Main) { thisView.background = drawable }

                            // Save to internal storage
                            FilterPreviews.saveBitmap(bitmap, (holder.item as SortFrameJob).preset.id)

                        } catch (e: Exception) {
                            // Coroutine cancellation is not reported. Any other exception,
                            // including an IOException from saveBitmap, goes to
                            // CodeUtils.reportException.
                            if (e !is CancellationException) CodeUtils.reportException(e, e)
                        }
                    }
                }
            }
            else -> {
                // This branch uses the same three tiers as kind 0, keyed by the CustomFilterItem's
                // id.
                val view = holder.itemView
                val thisView = view as TextView

                var bitmapDrawable = FilterPreviews.bitmapCache[(holder.item as CustomFilterItem).id]
                if (bitmapDrawable != null) {
                    thisView.background = bitmapDrawable
                } else {
                    CollectorDefaults.scopeOf(view).launch(Dispatchers.IO) {
                        try {
                            var cacheDir = FilterPreviews.getPreviewDirectory()
                            val key = (holder.item as CustomFilterItem).id
                            val file = File(cacheDir, key)

                            if (file.exists()) {
                                try {
                                    val drawable = Drawable.createFromPath(file.path)
                                    if (drawable != null) {
                                        drawable.alpha = 160

                                        FilterPreviews.bitmapCache[(holder.item as CustomFilterItem).id] = drawable
                                    }

                                    withContext(Dispatchers.Main) {
                                        thisView.background = drawable
                                    }
                                    if (drawable != null) {
                                        return@launch
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // Create new bitmap
                            val bitmap =
                                FilterPreviews.withDefaultPadding(
                                    AssetImageLoader.decodeImage(
                                        context,
                                        (holder.item as CustomFilterItem).filterData.data
                                    )
                                )
                            // The bitmap here comes from AssetImageLoader.decodeImage on the
                            // entity's filterData.data, not from an asset looked up by id.
                            val drawable = BitmapDrawable(AppContextHolder.appContext().resources, bitmap)
                            drawable.alpha = 160
                            FilterPreviews.bitmapCache[(holder.item as CustomFilterItem).id] = drawable
                            withContext(Dispatchers.Main) {
                                thisView.background = drawable
                            }

                            // Save to internal storage
                            FilterPreviews.saveBitmap(bitmap, (holder.item as CustomFilterItem).id)

                        } catch (e: Exception) {
                            if (e !is CancellationException) CodeUtils.reportException(e, e)
                        }
                    }
                }
            }
        }
        return Unit
    }
}
