/*
 * Runs one of several small UI actions chosen by kind, so a single Function0 object can stand in
 * for many separate callbacks. Each kind casts target and payload to the types it expects, so a
 * caller must pair the kind with matching arguments; a mismatch fails with ClassCastException only
 * when invoke runs. Kinds 2, 4 and 8 hand their work to coroutines, either on a view-bound scope
 * from CollectorDefaults or on a view model scope. The other kinds act on the activity's views
 * directly inside invoke.
 */
package app.collect

import android.media.MediaScannerConnection
import android.support.v4.media.session.b_2
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.adapters.DelegateViewHolder
import app.adapters.containerView
import android.text.TextWatcher
import app.super16.tasks.AppUtils
import app.super16.tasks.CameraSaveCoroutine
import app.super16.tasks.EditorPopup
import app.super16.tasks.MediaScanListener
import app.super16.tasks.PipelineCoroutine
import app.player.AnalyticsLogger
import app.player.PurchaseManager as AppConfig
import app.super16.tasks.variant
import app.super16.tasks.showMessage
import app.super16.tasks.pauseIcon
import app.super16.tasks.cameraScroller
import app.super16.tasks.isExpanded
import app.super16.tasks.textureListener
import app.super16.tasks.currentIndex
import app.super16.tasks.requiredPermissions
import app.super16.tasks.filterViewModel
import com.pelnemex.super16.ui.launch
import app.filter.CustomFilterItem
import app.ralbero.PresetsPopupBase as ListFragment
import app.ralbero.LayoutChangeHandler as PanelStateListener
import app.presets.InsertCustomFilterAction
import app.presets.CameraTransition as Mode
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import kotlinx.coroutines.launch

/**
 * kind selects the branch, while target and payload stay untyped until that branch casts them.
 */
class ActionRunner(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> (target as TextView)
                .removeTextChangedListener(payload as TextWatcher)
            1 -> {
                val holder = target as ListFragment
                val binding = holder.binding
                val view = binding.root
                // The listener is built with kind 0, the shared ObjectRef and the fragment, and it
                // is registered on the binding root. It therefore runs on later layout changes of
                // that view, not now.
                val listener = PanelStateListener(0, payload as kotlin.jvm.internal.Ref.ObjectRef<*>, holder)
                view.addOnLayoutChangeListener(listener)
            }
            2 -> {
                val holder2 = target as DelegateViewHolder
                val popup = payload as EditorPopup
                val view = holder2.containerView
                // The scope from viewScope is cancelled when the container view detaches, so
                // PipelineCoroutine cannot outlive the view holding it.
                CollectorDefaults.viewScope(view).launch(block = PipelineCoroutine(holder2, popup, null))
            }
            3 -> {
                val holder3 = target as Super16CameraActivity
                val state = payload as kotlin.jvm.internal.Ref.BooleanRef
                // findViewById returns null when the current layout lacks the view, which is why
                // each view is checked before use.
                val settingsView = holder3.findViewById<View>(R.id.settingsRecyclerView)
                if (settingsView != null) {
                    h0_2.hide(settingsView)
                }
                val pauseIcon = holder3.pauseIcon
                if (pauseIcon != null) {
                    h0_2.show(pauseIcon)
                }
                val outputFile = holder3.outputFile
                // Starts a media scan of the output file, with MediaScanListener of kind 0 as the
                // completion callback.
                MediaScannerConnection.scanFile(
                    holder3, arrayOf(outputFile?.path), null,
                    MediaScanListener(holder3, 0),
                )
                val prefs = b_2.default
                // When this preference is set, saving continues in CameraSaveCoroutine on the
                // activity's lifecycle scope and shares the BooleanRef state. Otherwise a message
                // is shown and the permissions are checked at once.
                if (prefs.getBoolean("prefUseDeferredProcessing", false)) {
                    holder3.lifecycleScope.launch(block = CameraSaveCoroutine(holder3, state, null))
                } else {
                    val found = holder3.getString(2131951796)
                    holder3.showMessage(found)
                    // Both branches check the required permissions. Only the branch for a variant
                    // other than the compared string logs an event when the check fails, and it
                    // also catches an IllegalStateException raised by that check.
                    if (AppConfig.variant != StringTable.get(-136519976229421L, StringTable.DATA)) {
                        try {
                            if (!AppUtils.checkPermissions(
                                    holder3,
                                    holder3.requiredPermissions,
                                )
                            ) {
                                AnalyticsLogger.logEvent(StringTable.get(-136541451065901L, StringTable.DATA))
                            }
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    } else {
                        AppUtils.checkPermissions(holder3, holder3.requiredPermissions)
                    }
                }
            }
            4 -> {
                val holder4 = target as Super16CameraActivity
                val filter = payload as CustomFilterItem
                // Kinds 4 and 8 run the same insert coroutine and differ only in which activity
                // and view model they read.
                val viewModel = holder4.presetViewModel
                viewModel.viewModelScope
                    .launch(block = InsertCustomFilterAction(viewModel, filter, null))
            }
            5 -> {
                val holder5 = target as Super16CameraActivity
                // Scrolls to the view model's current index and passes true only when the payload
                // is Mode.SMOOTH. A null cameraScroller skips the call.
                holder5.cameraScroller?.moveToPosition(
                    holder5.presetViewModel.currentIndex,
                    (payload as Mode) == Mode.SMOOTH,
                )
            }
            6 -> {
                val tag = target as Super16CameraActivity
                val layoutInset = tag.isExpanded
                val aspectRatio = tag.aspectRatio
                val binding = tag.binding
                val layoutInset2 = binding.layoutInset
                // The layout inset is refitted from the expanded flag and the aspect ratio first;
                // the new frame mode is then applied to ruleView.
                AppUtils.fitHeight(layoutInset, aspectRatio, layoutInset2, false)
                val container = tag.binding.ruleView
                container.applyFrame(payload as FrameMode)
                // The texture view is rebuilt only when the editor surface exists. The old view's
                // SurfaceTexture is released and the view removed; a new TextureView then goes in
                // at index 0 with MATCH_PARENT (-1) on both axes, so it is drawn behind the other
                // children.
                if (tag.findViewById<View>(R.id.editorSurface) != null) {
                    var texture = tag.textureView
                    if (texture != null) {
                        texture.surfaceTexture?.release()
                        val flexboxLayout = tag.findViewById<View>(R.id.cameraControlsBottom) as FrameLayout
                        flexboxLayout.removeView(texture)
                    }
                    tag.textureView = TextureView(tag)
                    val flexboxLayout = tag.findViewById<View>(R.id.cameraControlsBottom) as FrameLayout
                    flexboxLayout.addView(
                        tag.textureView, 0,
                        ViewGroup.LayoutParams(-1, -1),
                    )
                    texture = tag.textureView
                    if (texture != null) {
                        // A fresh TextureView has no listener, so the activity's listener is
                        // attached again to receive its surface callbacks.
                        texture.setSurfaceTextureListener(tag.textureListener)
                    }
                }
                val holder = tag.binding.surfaceView.holder
                // The surface holder is fixed to the camera size whether or not the texture view
                // was rebuilt.
                holder.setFixedSize(AppUtils.getCameraSize().width, AppUtils.getCameraSize().height)
            }
            7 -> {
                val holder6 = target as Super16EditorActivity
                val frameMode = payload as FrameMode
                // Sets up the renderer for the new frame mode before resetting the texture view,
                // then clears isExporting.
                holder6.setupRenderer(frameMode)
                holder6.resetTextureView()
                holder6.isExporting = false
            }
            8 -> {
                val holder7 = target as Super16EditorActivity
                val filter2 = payload as CustomFilterItem
                val viewModel = holder7.filterViewModel
                viewModel.viewModelScope
                    .launch(block = InsertCustomFilterAction(viewModel, filter2, null))
            }
            else -> {
                // The fallback treats every kind not listed above as the editor scroll action,
                // including any out-of-range value. Like kind 5, it passes true only for
                // Mode.SMOOTH and skips a null frameScrollView.
                val holder8 = target as Super16EditorActivity
                holder8.frameScrollView?.moveToPosition(
                    holder8.filterViewModel.currentIndex,
                    (payload as Mode) == Mode.SMOOTH,
                )
            }
        }
    }
}
