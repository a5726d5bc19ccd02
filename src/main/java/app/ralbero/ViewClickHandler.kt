/*
 * Handles clicks on the preset list screen by kind. Kinds 0 to 3 log an event and then switch the
 * view model's storage mode. Kind 4 opens the sort popup, and any other kind opens the filter
 * popup. Kinds 0 and 1 save the scroll offset before switching to LOCAL or STORE, while kind 2
 * switches to STORE without saving. Kind 3 launches publishing of the selected presets and then
 * enters PUBLISH_SUCCESS. The popups use PopupMenuItemHandler kind 0 for sort and kind 1 for
 * filter, matching that handler's branches.
 */
package app.ralbero

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import app.compat.CommonUtils
import app.player.AnalyticsLogger
import app.presets.ListState
import app.presets.PublishedPresetsLauncher
import app.strings.StringTable
import app.super16.tasks.AppUtils
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.presets.SelectablePresetItem
import kotlinx.coroutines.launch

class ViewClickHandler(
    val owner: ListFragment,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (kind) {
            0 -> {
                // Haptic feedback plays only when AppUtils.initialized is false. A null view gives
                // no feedback.
                if (!AppUtils.initialized) {
                    it?.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                // The current offset is saved before the mode switches, so it is captured while
                // the list still shows the previous mode.
                owner.viewModel.saveFloat(owner.binding.recycler.computeVerticalScrollOffset().toFloat())
                AnalyticsLogger.logEvent(StringTable.decode(-828452092516909L, StringTable.keys))
                owner.viewModel.setStorageMode(ListState.LOCAL)
            }
            1 -> {
                if (!AppUtils.initialized) {
                    it?.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                owner.viewModel.saveFloat(owner.binding.recycler.computeVerticalScrollOffset().toFloat())
                AnalyticsLogger.logEvent(StringTable.decode(-828580941535789L, StringTable.keys))
                owner.viewModel.setStorageMode(ListState.STORE)
            }
            2 -> {
                if (!AppUtils.initialized) {
                    it?.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                AnalyticsLogger.logEvent(StringTable.decode(-828726970423853L, StringTable.keys))
                owner.viewModel.setStorageMode(ListState.STORE)
            }
            3 -> {
                if (!AppUtils.initialized) {
                    it?.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                AnalyticsLogger.logEvent(StringTable.decode(-828855819442733L, StringTable.keys))
                val viewModel = owner.viewModel
                // Only the latest emitted list is published, restricted to the selected presets
                val selected = (viewModel.events.replayCache.getOrNull(0) as? List<*>)
                    ?.filterIsInstance<SelectablePresetItem>()
                    ?.filter { item -> item.selected }
                    ?: emptyList()
                // launch returns without waiting for the block, so the mode switches to
                // PUBLISH_SUCCESS while the launched work may still be running.
                viewModel.viewModelScope.launch(block = PublishedPresetsLauncher(null, viewModel, selected))
                owner.viewModel.setStorageMode(ListState.PUBLISH_SUCCESS)
            }
            4 -> {
                val root = owner.binding.root
                if (!AppUtils.initialized) {
                    root?.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                // The popup is anchored to the sort label and lists only LIKES_DESC and
                // CREATED_AT_DESC. These texts are what PopupMenuItemHandler matches back to a
                // SortState.
                val popup = PopupMenu(owner.context, owner.binding.sortLabel)
                popup.menu.add(SortState.LIKES_DESC.text)
                popup.menu.add(SortState.CREATED_AT_DESC.text)
                popup.setOnMenuItemClickListener(PopupMenuItemHandler(owner, popup, 0))
                popup.show()
                CommonUtils.flashView(owner.binding.sortLabel)
            }
            else -> {
                val root = owner.binding.root
                if (!AppUtils.initialized) {
                    root?.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                // Any kind other than 0 to 4 opens the filter popup anchored to filterLabel,
                // offering only ALL and WITH_USER_FILTERS.
                val popup2 = PopupMenu(owner.context, owner.binding.filterLabel)
                popup2.menu.add(FilterState.ALL.text)
                popup2.menu.add(FilterState.WITH_USER_FILTERS.text)
                popup2.setOnMenuItemClickListener(PopupMenuItemHandler(owner, popup2, 1))
                popup2.show()
                CommonUtils.flashView(owner.binding.filterLabel)
            }
        }
    }
}
