/*
 * Handles a click on one list row by passing the row's data to a callback, with the kind choosing
 * what is passed and which extra view effect runs. Most kinds pass binding.item() or the holder's
 * preset unchanged. Kinds 2 and 3 first mark the like button, and kind 4 converts a
 * PredefinedPreset before passing it. Kind 7 starts an export coroutine instead of calling back.
 */
package app.camera

import android.view.HapticFeedbackConstants
import android.view.View
import app.collect.CollectorDefaults
import app.compat.CommonUtils
import app.ralbero.PresetListActions
import app.filter.UnaryFunction
import app.presets.ui.ExportCoroutine
import app.super16.tasks.AppUtils
import app.ui.binding.LikeBinding
import app.ui.binding.PredefinedPresetBinding
import app.ui.binding.SwipeItemBinding
import com.pelnemex.super16.presets.PredefinedPreset
import coroutines.CoroutineLauncher
import app.adapters.DelegateViewHolder
import app.adapters.DelegateViewHolder as PresetItem
import app.adapters.preset
import app.ralbero.toPreset
import app.adapters.item
import app.ui.binding.setLiked

internal class ItemClickListener(
    private val callback: UnaryFunction,
    private val binding: DelegateViewHolder,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Only swaps the argument order; PresetItemBinder builds its listeners with this order.
     */
    constructor(binding: DelegateViewHolder, callback: UnaryFunction, kind: Int) : this(callback, binding, kind)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                callback.invoke(binding.item())
            }
            1 -> {
                callback.invoke(binding.item())
            }
            2 -> {
                val root: View? = (binding.binding as LikeBinding).root
                // Haptic feedback is skipped when AppUtils.initialized is true or there is no root
                // view; FLAG_IGNORE_GLOBAL_SETTING makes it play even if the system haptic setting
                // is off.
                if (!AppUtils.initialized && root != null) {
                    root.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                (binding.binding as LikeBinding).likeButton.setLiked(true)
                // The button is set to liked before the callback is invoked, and nothing here sets
                // it back to false, so repeated clicks keep it liked.
                callback.invoke(binding.item())
            }
            3 -> {
                val root: View? = (binding.binding as LikeBinding).root
                if (!AppUtils.initialized && root != null) {
                    root.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                (binding.binding as LikeBinding).likeButton.setLiked(true)
                callback.invoke(binding.item())
            }
            4 -> {
                // The item must be a PredefinedPreset or the cast throws; the callback gets the
                // converted preset, and only then does the preset card flash.
                callback.invoke(
                    (binding.item() as PredefinedPreset).toPreset()
                )
                CommonUtils.flashView((binding.binding as PredefinedPresetBinding).clPreset)
            }
            5 -> {
                callback.invoke(binding.item())
                CommonUtils.flashView((binding.binding as SwipeItemBinding).swipeReveal)
            }
            6 -> {
                callback.invoke(binding.item())
            }
            7 -> {
                // The callback is cast to PresetListActions and handed to ExportCoroutine rather
                // than invoked here; the coroutine runs in the row view's scope.
                CoroutineLauncher.launch(
                    CollectorDefaults.viewScope(binding.itemView),
                    null,
                    0,
                    ExportCoroutine(binding, callback as PresetListActions, null),
                    3
                )
            }
            8 -> {
                val holder: PresetItem = binding
                // Kinds 8 through 10 and any other value pass the holder's preset rather than its
                // item.
                callback.invoke(holder.preset)
            }
            9 -> {
                val holder: PresetItem = binding
                callback.invoke(holder.preset)
            }
            10 -> {
                val holder: PresetItem = binding
                callback.invoke(holder.preset)
            }
            else -> {
                val holder: PresetItem = binding
                callback.invoke(holder.preset)
            }
        }
    }
}
