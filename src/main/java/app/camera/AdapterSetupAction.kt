package app.camera

import app.ralbero.PresetListActions
import app.filter.UnaryFunction
import app.player.RenderScriptHolder
import app.presets.ui.AdapterBindAction
import app.presets.ui.CornerOutlineProvider
import app.ui.binding.SelectablePresetBinding
import app.adapters.DelegateViewHolder

/**
 * Setup step for one list holder, chosen by kind. Kinds 0 to 2 expect a DelegateViewHolder; any
 * other kind expects a Throwable, or null when there was none, and forwards it to callback.
 */
class AdapterSetupAction(
    private val kind: Int,
    private val callback: UnaryFunction
) : UnaryFunction {
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val binding: DelegateViewHolder = obj as DelegateViewHolder
                // The callback cast must match the kind: CallbackDispatcher for 0,
                // PresetListActions for 1 and 2. A mismatch throws ClassCastException at setup,
                // not at click time.
                binding.onItemsChanged(
                    PresetItemBinder(
                        binding = binding,
                        onClick = callback as CallbackDispatcher,
                        kind = 0
                    )
                )
                return Unit
            }
            1 -> {
                val binding: DelegateViewHolder = obj as DelegateViewHolder
                val presetBinding: SelectablePresetBinding = binding.binding as SelectablePresetBinding
                presetBinding.filterLabel.setOutlineProvider(CornerOutlineProvider(binding, 1))
                // The outline from CornerOutlineProvider only clips the label once clipping is
                // switched on here.
                presetBinding.filterLabel.setClipToOutline(true)
                binding.onItemsChanged(
                    PresetItemBinder(
                        binding = binding,
                        onClick = callback as PresetListActions,
                        kind = 1
                    )
                )
                binding.addAction(AdapterBindAction(binding, 0))
                return Unit
            }
            2 -> {
                val binding: DelegateViewHolder = obj as DelegateViewHolder
                binding.onItemsChanged(
                    PresetItemBinder(
                        binding = binding,
                        onClick = callback as PresetListActions,
                        kind = 2
                    )
                )
                binding.addAction(AdapterBindAction(binding, 2))
                // The holder's onViewDetachedFromWindow refuses a second detach action on the
                // same holder: it throws instead of replacing the first.
                val detachAction = AdapterBindAction(binding, 3)
                // Only one detach handler may be registered per holder.
                binding.onViewDetachedFromWindow(detachAction)
                return Unit
            }
            else -> {
                // The callback runs before RenderScriptHolder.failed is reset to false, so it
                // still sees the flag as it was.
                val error: Throwable? = obj as Throwable?
                callback.invoke(error)
                RenderScriptHolder.failed.set(false)
                return Unit
            }
        }
    }
}
