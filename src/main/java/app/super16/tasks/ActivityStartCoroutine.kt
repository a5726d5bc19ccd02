/*
 * Suspends until PurchaseManager.ioDispatcher completes, then branches on
 * PurchaseManager.errorMessage. If it equals one table string, the activity's intent and media
 * view model go to d_2 and the root layout is clicked; any other value opens the subscribe dialog.
 */
package app.super16.tasks

import app.player.PurchaseManager
import app.strings.StringTable
import app.ui.handlers.ActionCallback
import com.bumptech.glide.d_2
import com.pelnemex.super16.ui.Super16CameraActivity

suspend fun startActivityCoroutine(activity: Super16CameraActivity) {
    PurchaseManager.ioDispatcher.await()
    if (PurchaseManager.errorMessage == StringTable.decode(-72529258486317L, StringTable.table)) {
        d_2.importPresetFromIntent(activity, activity.mediaViewModel, activity.intent, ActionCallback(activity, 8))
        activity.binding.rootLayout.performClick()
    } else {
        AppUtils.showSubscribeDialog(activity, StringTable.decode(-72670992407085L, StringTable.table),
            activity.isFullscreen, activity.overlayListener, activity.binding.hidableCard, activity.binding.cardAnchor)
    }
}
