/*
 * Refreshes the preset list screen from one emitted list. It sets a status, hands the items to the
 * adapter, restores scroll when the storage key changed, and toggles the selection bar and the
 * empty-state text. lastKey holds the key whose position was last applied, so each key's position
 * is restored once rather than on every emission.
 */
package app.ralbero

import androidx.datastore.preferences.protobuf.h0_2
import app.presets.ListState
import app.presets.LoadState2
import app.strings.StringTable
import com.pelnemex.super16.presets.ExternalPresetItem
import com.pelnemex.super16.presets.SelectablePresetItem
import kotlin.jvm.internal.Ref

suspend fun updatePresetSelection(
    items: List<*>,
    owner: ListFragment,
    lastKey: Ref.ObjectRef<Any?>,
) {
    val currentItems = items
    val status = owner.viewModel.status
    var state = LoadState2.IDLE
    // The status becomes WAIT only in STORE mode with no ExternalPresetItem present, and otherwise
    // it is reset to IDLE on each emission. The message is set on the WAIT constant itself.
    if (currentItems.filterIsInstance<ExternalPresetItem>().isEmpty() &&
        owner.viewModel.storageMode.value == ListState.STORE
    ) {
        state = LoadState2.WAIT
        state.message = StringTable.decode(-815833478601261L, StringTable.keys)
    }
    status.value = state
    @Suppress("UNCHECKED_CAST")
    owner.adapter?.setItemsWithCallback(currentItems as List<Any>) {
        if (owner.viewModel.storageKey != lastKey.element) {
            val offset = owner.binding.recycler.computeVerticalScrollOffset()
            val binding = owner.binding
            val viewModel = owner.viewModel
            val s = viewModel.storageKey
            val y = if (s != null) viewModel.saved[s] else null
            binding.recycler.scrollBy(0, (y ?: 0f).toInt() - offset)
            lastKey.element = viewModel.storageKey
        }
    }
    // Only SelectablePresetItem entries with selected set are counted. With three of them, the
    // text is the decoded prefix, then 3, then the decoded suffix.
    val selected = currentItems.filterIsInstance<SelectablePresetItem>().filter { item -> item.selected }
    val selectedCount = selected.size
    if (selectedCount > 0) {
        owner.binding.selectionText.setText(
            StringTable.decode(-815958032652845L, StringTable.keys) + selectedCount + StringTable.decode(-815996687358509L, StringTable.keys)
        )
        h0_2.show(owner.binding.selectionBar)
    } else {
        h0_2.hide(owner.binding.selectionBar)
    }
    val emptyText = owner.binding.emptyText
    // Empty-state text is shown only for an empty list in CHOOSER or PUBLISH_SUCCESS mode. An
    // empty list in any other mode hides it.
    when {
        owner.viewModel.storageMode.value == ListState.CHOOSER && currentItems.isEmpty() -> {
            emptyText.text = StringTable.decode(-816129831344685L, StringTable.keys)
            h0_2.show(emptyText)
        }
        owner.viewModel.storageMode.value == ListState.PUBLISH_SUCCESS && currentItems.isEmpty() -> {
            emptyText.text = StringTable.decode(-816400414284333L, StringTable.keys)
            h0_2.show(emptyText)
        }
        else -> {
            h0_2.hide(emptyText)
        }
    }
}
