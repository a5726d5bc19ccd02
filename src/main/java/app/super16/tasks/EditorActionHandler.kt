/*
 * Handles editor taps: openFeatureSheet shows an effect CameraPopup, and onValue applies a filter
 * pick by updating the process-wide CameraViewModel.COLOR_FILTER, opening the filter import flow
 * for an AddFilterItem preset, toggling the share icon and launching a frame-mode coroutine. Both
 * read and write state on the activity, its filterViewModel and binding, while refreshImagePreview
 * only asks the renderer to redraw.
 */
package app.super16.tasks

import com.pelnemex.super16.ui.launch
import android.support.v4.media.session.b_2
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.fragment.app.Fragment
import app.camera.CameraViewModel
import app.filter.AddFilterItem
import app.filter.CameraPreset
import app.player.AnalyticsLogger
import app.player.CoroutineScopeHolder
import app.resolution.FirstRunPrefs
import app.video.frames.CaptureMode
import app.widget.internal.InfoListener
import app.widget.internal.ValueListener
import com.pelnemex.super16.R
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16EditorActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared [InfoListener] + [ValueListener] implementation for the editor's
 * effect buttons and filter list. [kind] picks the sheet opened by
 * [openFeatureSheet]:
 *
 *   kind=0  →  film grain
 *   kind=1  →  gate weave
 *   kind=2  →  light leak
 *   kind≠0,1,2 → halation
 */
internal class EditorActionHandler(
    private val activity: Super16EditorActivity,
    private val kind: Int,
) : InfoListener, ValueListener {

    override fun openFeatureSheet() {
        // Light leak and halation pair the refresh coroutine with EditorRelayoutCoroutine, while
        // gate weave and film grain pair it with EditorSaveCoroutine; every call builds a new
        // popup.
        when (kind) {
            2 -> {
                CameraPopup(
                    activity,
                    EffectType.LIGHT_LEAK,
                    EditorRelayoutCoroutine(activity, null),
                    EditorRefreshCoroutine(activity, null),
                ).show()
            }
            1 -> {
                CameraPopup(
                    activity,
                    EffectType.GATE_WEAVE,
                    EditorSaveCoroutine(activity, null),
                    EditorRefreshCoroutine(activity, null),
                ).show()
            }
            0 -> {
                CameraPopup(
                    activity,
                    EffectType.FILM_GRAIN,
                    EditorSaveCoroutine(activity, null),
                    EditorRefreshCoroutine(activity, null),
                ).show()
            }
            else -> {
                CameraPopup(
                    activity,
                    EffectType.HALATION,
                    EditorRelayoutCoroutine(activity, null),
                    EditorRefreshCoroutine(activity, null),
                ).show()
            }
        }
    }

    /**
     * @param i index of the chosen filter in the filter list
     */
    @OptIn(DelicateCoroutinesApi::class)
    override fun onValue(i: Int) {
        val rootView = activity.rootView
        // The tick plays only while AppUtils.initialized is false, ignoring the system haptics
        // setting, and a null rootView skips it.
        if (!AppUtils.initialized) rootView?.performHapticFeedback(
            HapticFeedbackConstants.CLOCK_TICK,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
        )
        // getOrNull stops an out-of-range index from throwing: with three filters, i = 5 yields
        // null and COLOR_FILTER keeps its previous value.
        val selectedFilter: CameraPreset? =
            activity.filterViewModel.filters.value.getOrNull(i)
        selectedFilter?.filterKey()?.let { filterObject ->
            CameraViewModel.COLOR_FILTER = filterObject
        }
        CoroutineScopeHolder.release(activity.filterViewModel.selectedPreset)
        // These checks read selectedPreset after the release call, not selectedFilter, so they
        // depend on what the view model holds at that point.
        if (activity.filterViewModel.selectedPreset is AddFilterItem) {
            AnalyticsLogger.logEvent(StringTable.decode(-98625479776813L, StringTable.table))
            // The fragment is added only when containerSheet holds none, so repeated picks do not
            // stack copies; commitAllowingStateLoss lets this run after state is saved.
            if (activity.binding.containerSheet.getFragment<Fragment>() == null) {
                val fragment = FilterImportFragment()
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.textDuration, fragment)
                    .commitAllowingStateLoss()
            }
            // The custom filters sheet is shown only on the first filter import.
            if (b_2.processorSettings.getBoolean("firstrun_first_filter_import", true)) {
                CameraPopup(
                    activity,
                    EffectType.CUSTOM_FILTERS,
                    EditorSaveCoroutine(activity, null),
                    EditorRefreshCoroutine(activity, null),
                ).show()
                // Storing false makes later picks of the add item skip the popup; the default true
                // makes a missing key count as a first run.
                FirstRunPrefs.editor = b_2.processorSettings.edit()
                FirstRunPrefs.editor?.putBoolean("firstrun_first_filter_import", false)
                FirstRunPrefs.editor?.apply()
            }
        }
        // The share icon shows only for the add item, and that branch logs a second analytics
        // event besides the one above.
        activity.binding.imageShare.visibility =
            if (activity.filterViewModel.selectedPreset is AddFilterItem) {
                AnalyticsLogger.logEvent(StringTable.decode(-98835933174317L, StringTable.table))
                View.VISIBLE
            } else View.GONE
        activity.filterViewModel.selectedPreset?.title?.let { desc ->
            activity.flashMessage(desc)
        }
        // GlobalScope ties this main-thread coroutine to no lifecycle; the null-safe calls below
        // skip a missing mediaSource or curveController.
        GlobalScope.launch(Dispatchers.Main, block = EditorFrameModeCoroutine(activity, null))
        activity.mediaSource?.updateProgress(150)
        activity.curveController?.updateFullscreen()
    }

    /**
     * When the renderer is in image mode, has its render thread draw the current frame again.
     */
    fun refreshImagePreview() {
        val imageRenderer = activity.renderer
        // A null renderer or any non-image media type leaves the preview untouched.
        if (imageRenderer != null && imageRenderer.mediaType == CaptureMode.IMAGE) {
            imageRenderer.requestRender(0)
        }
    }
}
