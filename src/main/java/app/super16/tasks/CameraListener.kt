/*
 * Routes camera-screen input to the activity: knob changes, touch gestures and list selections all
 * arrive at one listener. Its kind decides which camera value a knob drives. Knob handlers act
 * only on user changes; they write a value scaled from progress into the activity's camera handler
 * and then call applySettings. Gesture handlers post ActivityTask runs to the UI thread, toggle
 * controls, zoom and rescale the frame. Pinching is flagged on the zoom bar in onScale and cleared
 * in onScaleEnd.
 */
package app.super16.tasks

import android.hardware.camera2.CameraCharacteristics
import android.support.v4.media.session.b_2
import android.widget.Toast
import androidx.datastore.preferences.protobuf.h0_2
import app.resolution.FirstRunPrefs as ProcessorPrefsEditor
import app.resolution.SelectionListener
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.widget.knob.Knob
import controls.KnobListener
import app.player.AnalyticsLogger as Analytics
import app.player.ProviderFactory as DialogCallback
import app.player.RenderScriptHolder as OrientationTracker
import core.ViewTreeWalker as ViewTransition
import app.super16.tasks.AppUtils as OverlayHelper
import app.super16.tasks.CameraActivityActions as ActivityTask
import app.super16.tasks.CameraEventHandler as ZoomChangeListener
import app.super16.tasks.EditorPopup as OptionsDialog
import app.super16.tasks.ViewCallback as LayoutAction
import gestures.GestureCallbacks
import strings.EncodedStrings
import app.compat.CommonUtils.Companion as Utils

class CameraListener(
    val activity: Super16CameraActivity,
    // selects which knob this listener serves
    val kind: Int,
) : KnobListener,
    GestureCallbacks,
    SelectionListener {
  override fun onValueChanged(knob: Knob, progress: Int, isFromUser: Boolean) {
    // Kind 0 drives sensor sensitivity, 1 passes a fraction to setFraction, and any other value
    // takes the lens-characteristics branch.
    when (kind) {
      0 -> {
        if (isFromUser) {
          if (activity.cameraCharacteristics != null) {
            val controller = activity.cameraHandler
            val range = controller.sensitivityRange()
            if (range != null) {
              val lower = range.lower.toFloat()
              val upper = range.upper
              // Progress 0..100 is mapped linearly into the sensitivity range. With range
              // 100..3200 and progress 50, 0.5 * 3100 + 100 gives 1650. Nothing changes if
              // characteristics or the range are missing.
              controller.sensitivity = (progress / 100.0f * (upper - range.lower) + lower).toInt()
              controller.applySettings()
            }
          }
        }
      }

      1 -> {
        if (isFromUser) {
          activity.cameraHandler.setFraction(progress / 100.0f)
        }
      }

      else -> {
        if (isFromUser) {
          val characteristics = activity.cameraCharacteristics
          if (characteristics != null) {
            val minimumFocusDistance =
                characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
            val distance = progress / 100.0f * (minimumFocusDistance ?: 10.0f)
            val controller = activity.cameraHandler
            controller.exposure = distance
            controller.applySettings()
          }
        }
      }
    }
  }

  override fun onScroll(f: Float, f1: Float) {}

  override fun onItemSelected(s: String) {
    // The open popup is dismissed before the card is shown; onDismiss is where the popup field is
    // cleared.
    activity.popup?.dismiss(true)
    OverlayHelper.showCard(
        activity,
        s,
        activity.orientationLocked,
        activity.panelState,
        activity.getBinding().hidableCard,
        activity.getBinding().cardContainer)
  }

  override fun onSwipeLeft() {
    // Swipe left and swipe right post the same task class to the UI thread, with codes 3 and 2.
    activity.runOnUiThread(ActivityTask(activity, 3))
  }

  override fun onSingleTap() {
    h0_2.hide(activity.getBinding().rotateLayout)
    // on the first tap ever, show the hint once and remember that it was shown
    if (b_2.processorSettings.getBoolean("firstrun_screen_tap", true)) {
      Toast.makeText(activity, activity.getString(2131951883), Toast.LENGTH_LONG).show()
      activity.getBinding().tapHint.animator.start()
      Analytics.logEvent(EncodedStrings.decode(-114748787005997L, EncodedStrings.TABLE))
      // Writing false makes the check above fail on every later tap, so the hint, toast and event
      // appear once.
      ProcessorPrefsEditor.editor = b_2.processorSettings.edit()
      ProcessorPrefsEditor.editor?.putBoolean("firstrun_screen_tap", false)
      ProcessorPrefsEditor.editor?.apply()
    }
    // Controls toggle on every tap, whether or not the hint was shown.
    activity.toggleControls()
  }

  override fun onScaleEnd() {
    // Ends the pinch state that onScale sets.
    activity.getBinding().zoomSeekBar.isPinching = false
  }

  override fun onSwipeRight() {
    activity.runOnUiThread(ActivityTask(activity, 2))
  }

  override fun onOpenSettings() {
    val onConfirm = DialogCallback(0)
    val onCancel = DialogCallback(0)
    OptionsDialog(activity, false, onConfirm, onCancel).show()
  }

  override fun onLongPress() {
    // Unlocking needs both the prefLockOrientation setting and a currently locked orientation;
    // otherwise a long press does nothing.
    if (b_2.default.getBoolean("prefLockOrientation", false)) {
      if (activity.orientationLocked) {
        activity.orientationLocked = false
        OrientationTracker.ready.set(false)
        Super16CameraActivity.applyOrientation(activity)
      }
    }
  }

  override fun onScale(f: Float) {
    val bar = activity.getBinding().zoomSeekBar
    bar.isPinching = true
    // A scale factor of 1 gives no zoom. With a bar max of 200, factor 1.5 gives 0.5 * 200 / 2 =
    // 50, and factors below 1 clamp to 0.
    val zoom = Utils.clamp((f - 1.0f) * bar.max / 2.0f, 0.0f, 200.0f)
    bar.zoomProgress = zoom
    val listener = bar.listener
    if (listener != null) {
      // The bar's listener is cast to ZoomChangeListener, so a listener of another type throws
      // ClassCastException here.
      val controller = (listener as ZoomChangeListener).activity.cameraHandler
      controller.zoom = zoom
      controller.applySettings()
    }
  }

  override fun onFrameScale(f: Float) {
    activity.getBinding().motionLayout.setScale(f)
    // After scaling, the motion layout's views are walked with LayoutAction(2), and then the root
    // layout is updated from the frame lock and ratio.
    ViewTransition({ LayoutAction(2)(it) }, 22).walk(activity.getBinding().motionLayout, false)
    OverlayHelper.updateLayout(
        activity.frameLocked,
        activity.frameRatio,
        activity.getBinding().rootLayout,
        false)
  }

  override fun onDoubleTap() {
    val panel = activity.getBinding().overlayPanel
    // A double tap is ignored while the overlay panel exists and is open.
    if (panel != null && panel.isOpen()) {
      return
    }
    // re-emit the current frame mode, falling back to the default one
    val frameModeFlow = activity.frameModeFlow
    val mode = frameModeFlow.replayCache.firstOrNull() as FrameMode?
    frameModeFlow.tryEmit(mode ?: FrameMode.FILM_SUPER16MM_RAW)
  }

  override fun onDismiss() {
    activity.popup = null
  }
}
