/*
 * Applies a choice from a popup menu. Kind 0 sets the list's sort state, kind 1 sets its filter
 * state, and any other kind sets the color space on a FilterImportFragment's model. Each branch
 * matches the clicked item's title against the text of an enum's values, so the menu must be
 * filled from that same enum's texts; an unmatched title changes nothing and logs nothing. Every
 * branch dismisses the popup and returns true to mark the click handled.
 */
package app.ralbero

import android.view.HapticFeedbackConstants
import android.view.MenuItem
import android.widget.PopupMenu
import app.colorspace.TextState
import app.player.AnalyticsLogger
import app.strings.StringTable
import app.super16.tasks.AppUtils
import app.super16.tasks.FilterImportFragment
import app.ui.util.ThemeColors
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState

class PopupMenuItemHandler(
    val owner: Any,
    val menu: PopupMenu,
    val kind: Int,
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val fragment = owner as ListFragment
                val popup = menu
                val keys = StringTable.keys
                // The current scroll offset is saved before the sort state changes, so it is
                // captured for the list as it was shown.
                fragment.viewModel.saveFloat(fragment.binding.recycler.computeVerticalScrollOffset())
                val v = fragment.binding.root
                // Haptic feedback fires only while AppUtils.initialized is false, and
                // FLAG_IGNORE_GLOBAL_SETTING lets it play regardless of the global haptics
                // setting.
                if (!AppUtils.initialized) {
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                val title = menuItem.title
                val state = SortState.values().firstOrNull { it.text == title }
                if (state != null) {
                    fragment.viewModel.sortState.value = state
                    // The logged event name ends with the chosen state's ordinal, so reordering
                    // SortState changes what is recorded; the filter branch below works the same
                    // way with FilterState.
                    AnalyticsLogger.logEvent(StringTable.decode(-829049092971053L, keys) + state.ordinal)
                }
                popup.dismiss()
                return true
            }
            1 -> {
                val fragment = owner as ListFragment
                val popup = menu
                val keys = StringTable.keys
                fragment.viewModel.saveFloat(fragment.binding.recycler.computeVerticalScrollOffset())
                val v = fragment.binding.root
                if (!AppUtils.initialized) {
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                val filterTitle = menuItem.title
                val filterState = FilterState.values().firstOrNull { it.text == filterTitle }
                if (filterState != null) {
                    fragment.viewModel.filterState.value = filterState
                    AnalyticsLogger.logEvent(StringTable.decode(-829212301728301L, keys) + filterState.ordinal)
                }
                popup.dismiss()
                return true
            }
            else -> {
                // Any kind other than 0 or 1 lands here, and owner must then be a
                // FilterImportFragment.
                val fragment = owner as FilterImportFragment
                val popup = menu
                val v = fragment.binding.feedbackView
                if (!AppUtils.initialized) {
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                val title = menuItem.title
                val colorSpace = TextState.values().firstOrNull { it.text == title }
                if (colorSpace != null) {
                    fragment.model.colorSpaceState.value = colorSpace
                    AnalyticsLogger.logEvent("filter_import_color_space_chosen", ThemeColors.toBundle("color_space" to colorSpace.text))
                }
                popup.dismiss()
                return true
            }
        }
    }
}
