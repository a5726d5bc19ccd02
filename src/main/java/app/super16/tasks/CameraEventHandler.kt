/*
 * Handles three kinds of camera-screen events in one object: explanatory effect popups, the choice
 * of a filter, and continuous drag of the zoom bar. The kind set at construction matters only to
 * onEvent; onValue and onDifferential ignore it. Selecting a filter runs a fixed sequence. It
 * updates the global colour filter id, shows the import fragment and add-filter card when needed,
 * announces the filter name, launches a coroutine on the main dispatcher and refreshes the curve
 * controller.
 */
package app.super16.tasks

import android.support.v4.media.session.b_2
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.fragment.app.Fragment
import app.filter.AddFilterItem
import app.filter.CameraPreset
import app.player.AnalyticsLogger
import app.player.CoroutineScopeHolder
import app.resolution.FirstRunPrefs
import app.camera.CameraViewModel
import app.widget.internal.DifferentialListener
import app.widget.internal.InfoListener
import app.widget.internal.ValueListener
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import app.strings.StringTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.pelnemex.super16.ui.launch
import com.pelnemex.super16.ui.zoomBar

class CameraEventHandler(val activity: Super16CameraActivity, val kind: Int) : ValueListener, InfoListener, DifferentialListener {
    override fun onEvent() {
        val cameraActivity = activity
        // Kinds 1 to 3 pick film grain, gate weave and light leak, and every other kind gets
        // halation. Each popup receives its own start and release pair, built with a null
        // continuation.
        when (kind) {
            1 ->
                CameraPopup(
                    cameraActivity, CameraEffect.FILM_GRAIN,
                    CameraStartCoroutine2(cameraActivity, null), CameraReleaseCoroutine(cameraActivity, null)
                ).show()
            2 ->
                CameraPopup(
                    cameraActivity, CameraEffect.GATE_WEAVE,
                    CameraStartCoroutine3(cameraActivity, null), CameraReleaseCoroutine2(cameraActivity, null)
                ).show()
            3 ->
                CameraPopup(
                    cameraActivity, CameraEffect.LIGHT_LEAK,
                    CameraStartLambda(cameraActivity, null), CameraActionLambda(cameraActivity, null)
                ).show()
            else ->
                CameraPopup(
                    cameraActivity, CameraEffect.HALATION,
                    CameraSuspendLambda(cameraActivity, null), CameraActionRunner(cameraActivity, null)
                ).show()
        }
    }

    override fun onValue(p1: Int) {
        val that = activity
        val table = StringTable.table

        val selector: View? = that.filterSelector
        // The selector ticks only when it exists and AppUtils.initialized is false.
        if (!AppUtils.initialized && selector != null) {
            selector.performHapticFeedback(
                HapticFeedbackConstants.CLOCK_TICK,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }

        // An index past the end of the list yields null and skips the update, while an item that
        // is not a CameraPreset throws at the cast. When presetId() is null, COLOR_FILTER keeps
        // its old value.
        val customPreset = that.viewModel.filters.value.getOrNull(p1) as CameraPreset?
        if (customPreset != null) {
            val presetId = customPreset.presetId()
            if (presetId != null) {
                CameraViewModel.COLOR_FILTER = presetId
            }
        }

        CoroutineScopeHolder.release(that.viewModel.activeFilter())

        if (that.viewModel.activeFilter() is AddFilterItem) {
            AnalyticsLogger.logEvent(StringTable.decode(-138448416545325L, table))

            // The import fragment is added only when the filmStock container holds none, so
            // selecting the add item again does not stack fragments. commitAllowingStateLoss lets
            // the commit go through even after the activity has saved its state.
            if (that.binding.filmStock.getFragment<Fragment>() == null) {
                that.supportFragmentManager.beginTransaction()
                    .add(R.id.filmStock, FilterImportFragment())
                    .commitAllowingStateLoss()
            }

            // On the first import, explain how filters can be imported.
            if (b_2.processorSettings.getBoolean("firstrun_first_filter_import", true)) {
                // The flag defaults to true when unset. The custom-filters popup therefore appears
                // on the first such selection, and writing false keeps it from appearing again.
                CameraPopup(
                    that, CameraEffect.CUSTOM_FILTERS,
                    CameraStartSuspend(that, null), CameraStopSuspend(that, null)
                ).show()
                // The editor is kept in the shared FirstRunPrefs.editor field, and apply writes
                // the change asynchronously.
                FirstRunPrefs.editor = b_2.processorSettings.edit()
                StringTable.decode(-138371107133997L, table)
                FirstRunPrefs.editor?.putBoolean("firstrun_first_filter_import", false)
                FirstRunPrefs.editor?.apply()
            }
        }

        val addFilterCard = that.binding.addFilterCard
        // The card is visible only for the add-filter item; it is hidden for every other
        // selection, including when no filter is active.
        val isAddFilter = that.viewModel.activeFilter() is AddFilterItem
        if (isAddFilter) {
            AnalyticsLogger.logEvent(StringTable.decode(-138658869942829L, table))
        }
        addFilterCard.visibility = if (isAddFilter) View.VISIBLE else View.GONE

        that.viewModel.activeFilter()?.displayName?.let { name ->
            that.showMessage(name)
        }

        // FilterChangeCoroutine runs on the main thread after the card and message have been
        // updated.
        GlobalScope.launch(Dispatchers.Main, block = FilterChangeCoroutine(that, null))

        that.curveController?.update()
    }

    /**
     * Kind 5, the zoom bar: while its thumb is held off centre each tick moves the camera's zoom
     * (zoomStart, 0..200 as a pinch sets it) by a hundredth of the range times the offset (-1..1),
     * so a further pull zooms faster. A thumb left off centre by a pinch moves nothing.
     */
    override fun onDifferential(offset: Float) {
        if (!activity.binding.zoomBar.moving) return
        val camera = activity.cameraHandler
        // With zoomStart at 100 and offset 0.5 the new value is 101. At 199.5 with offset 1 the
        // sum is 201.5, which is clamped to 200.
        camera.zoomStart = (camera.zoomStart + offset * 2.0f).coerceIn(0.0f, 200.0f)
        camera.updateCameraState()
    }
}
