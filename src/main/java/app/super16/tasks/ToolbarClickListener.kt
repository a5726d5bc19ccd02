/*
 * Handles the filter import toolbar buttons, picking the action by the type given at construction.
 * Type 0 imports a file and type 2 shows a text style menu. Type 1 starts a NameCheckCollector job
 * and marks the state WAIT_PROCESS. Type 3 clears the filter, returns the state to IDLE and
 * cancels that job. Type 4 reuses type 1, and any other type opens the custom filters camera
 * popup.
 */
package app.super16.tasks

import android.view.HapticFeedbackConstants
import android.view.View
import android.view.View.OnClickListener
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.ralbero.PopupMenuItemHandler
import app.player.AnalyticsLogger
import app.presets.LoadState
import app.presets.NameCheckCollector
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToolbarClickListener(val owner: FilterImportFragment, val type:Int): OnClickListener
{

    override fun onClick(v: View?)
    {
        when(type)
        {
            0 -> // Import Filters
            {
                if (!AppUtils.hapticsDisabled)
                {
                    // FLAG_IGNORE_GLOBAL_SETTING plays the tick even when system haptics are off,
                    // so AppUtils.hapticsDisabled is the only gate.
                    v?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                }
                owner.activityResultLauncher.launch("*/*")
                AnalyticsLogger.logEvent("filter_import_click")
            }
            1 -> // Start processing the entered texts
            {
                if (!AppUtils.hapticsDisabled)
                {
                    v?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                }

                owner.apply {
                    val viewModel = model
                    val title = vb2.titleInput.text.toString()
                    val text = vb2.textInput.text.toString()
                    val filter = viewModel.currentFilter
                    // With no current filter nothing happens, not even the state change.
                    if (filter != null)
                    {
                        viewModel.loadState.value = LoadState.WAIT_PROCESS
                        // The job is kept in processJob so that type 3 can cancel it. Because it
                        // runs in viewModelScope, it also ends when the view model is cleared.
                        viewModel.processJob = viewModel.viewModelScope.launch(
                            block = NameCheckCollector(filter, title, text, null, viewModel) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            2 -> // Text Style
            {
                if (!AppUtils.hapticsDisabled)
                {
                    v?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                }

                val popupMenu =  PopupMenu(owner.requireContext(), owner.vb2.textStyleButton)

                // prepare text style menu
                for(i in app.ui.text.TextState.values())
                {
                    // Items follow TextState declaration order, each titled with its label.
                    // PopupMenuItemHandler with kind 2 handles the choice.
                    popupMenu.menu.add(i.label)
                }

                popupMenu.setOnMenuItemClickListener(PopupMenuItemHandler(owner,popupMenu, 2))
                popupMenu.show()
            }
            3 -> // Cancel processing
            {
                if(!AppUtils.hapticsDisabled)
                {
                    v?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                }

                owner.model.apply {
                    currentFilter = null
                    loadState.value = LoadState.IDLE
                    // The state becomes IDLE before the job is cancelled, and processJob keeps its
                    // reference to the cancelled job.
                    processJob?.cancel()
                }

            }
            4 -> // Save Filter
            {
                if(!AppUtils.hapticsDisabled)
                {
                    v?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                }

               // Delegating to type 1 means a save also plays type 1's tick right after the long
               // press, unless haptics are disabled.
               ToolbarClickListener(owner, 1).onClick(v) // the form's save (kind 1)

            }
            else -> // Real Time Filter selection
            {
                val activity = owner.requireActivity()

                // Either cast may yield null; both results are passed on to the popup's resume
                // handling.
                val cameraActivity = activity as? Super16CameraActivity
                val editorActivity = activity as? Super16EditorActivity

                // The activity must be an AppCompatActivity, or this cast throws
                // ClassCastException.
                val popup = CameraPopup(activity as AppCompatActivity,
                    CameraEffect.CUSTOM_FILTERS,
                    suspend { activityResumeCoroutine(cameraActivity, editorActivity) } as (Any?) -> Any?,
                    ActivityResumeAction(cameraActivity,editorActivity,null))

                    popup.show()
            }
        }
    }
}
