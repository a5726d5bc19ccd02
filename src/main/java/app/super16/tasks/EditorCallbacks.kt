/*
 * Routes editor UI events from a swipe panel and the editor listener interface into state changes
 * on Super16EditorActivity. Drag and zoom callbacks change the shared filterParams offsets and
 * scale, clamp the offsets so the visible window stays inside the frame, then ask the media source
 * to refresh. The other callbacks toggle controls, show the subscribe or export popups, clear the
 * popup reference, reset the frame mode or rebuild layouts when orientation is unlocked. Several
 * callbacks are empty.
 */
package app.super16.tasks

import com.pelnemex.super16.ui.layoutPreview
import app.collections.ListUtils
import app.compat.CommonUtils
import app.player.MorphAnimator
import app.player.ProviderFactory
import app.player.RenderScriptHolder
import app.resolution.EditorListener
import app.widget.internal.SwipeStateListener
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16EditorActivity

class EditorCallbacks(val activity: Super16EditorActivity) : SwipeStateListener, EditorListener {
    override fun onOpen() {
        activity.toggleControls()
    }

    override fun onClose() {}

    override fun onSubscribe(cookie: String) {
        // Any open popup is dismissed before the subscribe dialog opens, and the cookie is passed
        // through unchanged.
        activity.popup?.dismiss(true)
        AppUtils.showSubscribeDialog(activity, cookie, activity.fullFrame, activity.pendingListener, activity.binding.cardHeader, activity.binding.cardOverlay)
    }

    override fun onCancelSubscribe() {}

    override fun onDrag(fx: Float, fy: Float) {
        val a = activity
        val pair = a.computeScale(a.selectedIndex)
        val ox = (pair.first as Number).toFloat()
        val oy = (pair.second as Number).toFloat()
        val params = a.filterParams
        // Deltas are divided by scale, so at higher zoom the same drag moves the offset less. The
        // clamp keeps the offset between 0.5/ox/scale and 1 - 0.5/ox/scale; for example, ox 1 and
        // scale 2 give 0.25..0.75.
        params.offsetX = CommonUtils.clamp(params.offsetX + fx / params.scale, 0.5f / ox / params.scale, 1f - 0.5f / ox / params.scale)
        params.offsetY = CommonUtils.clamp(params.offsetY + fy / params.scale, 0.5f / oy / params.scale, 1f - 0.5f / oy / params.scale)
        a.mediaSource?.updateProgress(0)
    }

    override fun onResume() {}

    override fun onProgress(fit: Float) {
        val a = activity
        val pair = a.computeScale(a.selectedIndex)
        val ox = (pair.first as Number).toFloat()
        val oy = (pair.second as Number).toFloat()
        // Scale is written before clamping so the bounds use the new zoom. With ox 1, zooming to 2
        // pulls an offsetX of 0.2 up to 0.25.
        a.filterParams.scale = fit
        a.filterParams.offsetX = CommonUtils.clamp(a.filterParams.offsetX, 0.5f / ox / a.filterParams.scale, 1f - 0.5f / ox / a.filterParams.scale)
        a.filterParams.offsetY = CommonUtils.clamp(a.filterParams.offsetY, 0.5f / oy / a.filterParams.scale, 1f - 0.5f / oy / a.filterParams.scale)
        a.mediaSource?.updateProgress(0)
    }

    override fun onUnlockOrientation() {
        val prefs2 = android.support.v4.media.session.b_2.default
        // This acts only when the lock preference is on and the activity is in fullFrame. It
        // clears the ready flag before rebuilding layouts.
        if (prefs2.getBoolean("prefLockOrientation", false) && activity.fullFrame) {
            activity.fullFrame = false
            RenderScriptHolder.ready.set(false)
            Super16EditorActivity.refreshLayouts(activity)
        }
    }

    override fun onShowExport() {
        EditorPopup(activity, false, ProviderFactory(0), ProviderFactory(0)).showPopupWindow()
    }

    override fun onScaleChanged(scale: Float) {
        activity.binding.motionMorph.setScale(scale)
        MorphAnimator(ViewCallback(3), 22).start(activity.binding.motionMorph, false)
        AppUtils.layoutPreview(activity.controlsVisible, activity.aspectRatio, activity.binding.rootLayout, false)
    }

    override fun onResetFrameMode() {
        // If the lookup yields null, FILM_SUPER16MM_RAW is offered instead, so the flow never
        // receives null.
        activity.frameModeFlow.offer(ListUtils.elementOrNull(activity.frameModeFlow.cachedValues()) as FrameMode? ?: FrameMode.FILM_SUPER16MM_RAW)
    }

    override fun onDismiss() {
        // Once the popup has closed, the null reference makes the safe-call dismiss in onSubscribe
        // a no-op.
        activity.popup = null
    }
}
