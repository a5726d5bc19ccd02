package app.presets.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.adapters.DelegateViewHolder
import app.ralbero.HapticPresetJob
import app.ralbero.PresetListActions
import app.ui.holders.showNewPresetButtons
import com.pelnemex.super16.presets.Preset
import databinding.PresetItemBinding
import kotlin.jvm.internal.Ref

/**
 * The new-preset row's title field (g0 bindNewPresetView): its IME action hands the loaded preset,
 * under the typed title, to presetActions (the popup's save, PresetListActions kind 6), hides the
 * keyboard and turns the row back into its buttons. While the preset is still loading the action
 * is taken and nothing is saved.
 */
@Suppress("UNUSED_PARAMETER")
class TitleEditorActionListener(
    private val holder: DelegateViewHolder,
    private val presetRef: Ref.ObjectRef<Preset?>,
    private val presetActions: PresetListActions,
    loader: HapticPresetJob?
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        val preset = presetRef.element ?: return true
        presetActions(preset.copy(presetTitle = view.text.toString()))
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        showNewPresetButtons(holder.binding as PresetItemBinding)
        return true
    }
}
