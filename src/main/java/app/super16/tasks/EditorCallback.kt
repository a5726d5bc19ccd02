/*
 * Routes one UnaryFunction entry point to an editor reaction chosen by the constructor's action
 * code. Code 0 stores the selected frame mode's ordinal in the pending preferences editor. Code 1
 * refreshes the frames. Codes 2 and 3 scroll the frame strip to a given position. Any other code
 * handles a filter that is tapped a second time. The argument's type depends on the action, so
 * each branch casts v itself, and a value of the wrong type throws ClassCastException.
 */
package app.super16.tasks

import android.view.HapticFeedbackConstants
import app.collect.ActionRunner
import app.filter.CustomFilterItem
import app.functions.UnaryFunction
import app.player.ProviderFactory
import app.resolution.PrefsEditor
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16EditorActivity
import java.io.File

/**
 * The action code is fixed for the life of the instance, so one callback object always takes the
 * same branch of invoke.
 */
class EditorCallback(
    private val activity: Super16EditorActivity,
    private val action: Int
) : UnaryFunction<Any?, Any?> {
    override fun invoke(v: Any?): Any? {
        when (action) {
            0 -> { // store the selected frame mode
                val prefs = v as PrefsEditor
                // With no selected frame mode this falls back to FILM_SUPER16MM_RAW, so there is
                // always an ordinal to store.
                val frameMode =
                    activity.frameModeFlow.selectedItems().firstOrNull() ?: FrameMode.FILM_SUPER16MM_RAW
                // Only the enum ordinal is saved, so reordering FrameMode constants changes which
                // mode a stored value means; nothing is written when PrefsEditor.pendingEditor is
                // null.
                val mode = frameMode.ordinal
                PrefsEditor.pendingEditor?.putInt("frameMode", mode)
                return Unit
            }

            1 -> {
                val f = v as File?
                activity.refreshFrames()
                return Unit
            }

            // Codes 2 and 3 behave the same: v must be a non-null Int and frameScrollView must be
            // set, or the !! throws NullPointerException.
            2 -> {
                val c1 = v as Int?
                activity.frameScrollView!!.moveToPosition(c1!!, true)
                return Unit
            }

            3 -> {
                val c1 = v as Int?
                activity.frameScrollView!!.moveToPosition(c1!!, true)
                return Unit
            }

            else -> { // ask for confirmation when the selected filter is picked again
                val item = v as CustomFilterItem
                // Only a repeat pick of the already selected filter opens the dialog, compared
                // with CustomFilterItem equality; any other item returns false with no side
                // effects.
                if (activity.editorViewModel.selectedFilter == item) {
                    val fullFrame = activity.fullFrame
                    // Each message is built as table string + filter name + table string, so the
                    // name sits between two looked-up pieces.
                    val opening = StringTable.lookup(-98045659191853L, StringTable.keys) +
                            item.name + StringTable.lookup(-98114378668589L, StringTable.keys)
                    val ending = StringTable.lookup(-98127263570477L, StringTable.keys) +
                            item.name + StringTable.lookup(-98251817622061L, StringTable.keys)
                    val ending_yes = StringTable.lookup(-98350601869869L, StringTable.keys)
                    val ending_no = StringTable.lookup(-98380666640941L, StringTable.keys)
                    // The dialog's choice handler is given the activity and the tapped item.
                    val onChoice = ActionRunner(8, activity, item)
                    val attachProvider = ProviderFactory(7)
                    val attachContainer = activity.binding.cardHeader
                    val address_Book = activity.binding.cardOverlay
                    AppUtils.showConfirmDialog(
                        activity,
                        fullFrame,
                        opening,
                        ending,
                        ending_yes,
                        ending_no,
                        onChoice,
                        attachProvider,
                        attachContainer,
                        address_Book
                    )
                    val scrollView = activity.frameScrollView!!
                    // The feedback passes FLAG_IGNORE_GLOBAL_SETTING, so
                    // AppUtils.shouldNotProvideHaptic is the only thing here that suppresses it.
                    if (!AppUtils.shouldNotProvideHaptic) {
                        scrollView.performHapticFeedback(
                            HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                        )
                    }
                    // true tells the caller this tap opened the confirmation dialog.
                    return true
                } else return false
            }
        }
    }
}
