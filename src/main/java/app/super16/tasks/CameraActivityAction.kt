/*
 * Wraps one of several camera-screen actions as a no-argument function, with the action picked by
 * the kind code given at construction; every branch returns Unit. Kind 0 shows the billing-blocked
 * dialog. Kind 1 asks the media scanner to index the output file and reports back through a
 * MediaScanListener. Kind 2 starts a pulsing status indicator, reveals the rotate controls, posts
 * to the activity's action channel, checks permissions and launches resource setup on the IO
 * dispatcher. Any other kind only checks permissions.
 */
package app.super16.tasks

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.media.MediaScannerConnection
import android.view.animation.AccelerateDecelerateInterpolator
import app.collect.AnimatorUpdateListener
import app.compat.CommonUtils
import kotlinx.coroutines.Dispatchers
import com.pelnemex.super16.ui.launch
import androidx.core.app.ActivityCompat
import app.player.FileDownloader
import app.player.ResourceSetupCoroutine
import app.scheduling.AppContextHolder
import app.strings.StringTable
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity

/**
 * Kind codes outside 0 to 2 still run the permission-only branch rather than failing.
 */
class CameraActivityAction(val activity: Super16CameraActivity, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                AppUtils.showBillingBlockedDialog(activity, activity.isFullscreen, activity.binding.cardHeader, activity.binding.cardFooter)
                Unit
            }
            1 -> {
                // The listener is built with kind 1, so on completion it takes its non-zero
                // branch, logs the scan result and rechecks storage state. A null outputFile
                // leaves a null entry in the path array.
                MediaScannerConnection.scanFile(activity, arrayOf(activity.outputFile?.path), null, MediaScanListener(activity, 1))
                Unit
            }
            2 -> {
                // Looked up, results unused
                StringTable.lookup(-133298750757421L, StringTable.table)
                StringTable.lookup(-133380355136045L, StringTable.table)
                val ctx = activity.binding.imageStatus.context
                // The color swings between a light grey and the app red. With REVERSE and INFINITE
                // it runs grey to red to grey, 400 ms each way, until it is stopped.
                val margin = ValueAnimator.ofObject(ArgbEvaluator(), Color.parseColor("#D6D7D7"), ctx.getColor(R.color.red))
                margin.interpolator = AccelerateDecelerateInterpolator()
                margin.duration = 400
                margin.repeatCount = ValueAnimator.INFINITE
                margin.repeatMode = ValueAnimator.REVERSE
                margin.addUpdateListener(AnimatorUpdateListener(activity.binding.imageStatus, 0))
                margin.start()
                // The activity keeps this handle because the animation repeats forever and needs a
                // reference to be cancelled later.
                activity.transitionAnimator = margin
                CommonUtils.fadeIn(activity.binding.rotateBadge, 1500L)
                CommonUtils.fadeIn(activity.binding.rotatePanel, 1500L)
                activity.binding.rotateBadge.setOnClickListener(CameraClickListener(activity, 12))
                activity.actionChannel.post(Unit)
                // The check uses the optional permission set, but the request asks for the
                // required set with request code 1.
                if (!AppUtils.hasPermissions(activity, *AppUtils.optionalPermissions)) {
                    ActivityCompat.requestPermissions(activity, AppUtils.requiredPermissions, 1)
                }
                val path = FileDownloader.dirPath
                val app = AppContextHolder.getApp()
                // This is launched on the application-wide scope, so the setup work is not tied to
                // this activity's lifetime.
                app.applicationScope.launch(Dispatchers.IO, block = ResourceSetupCoroutine(2, null))
                Unit
            }
            else -> {
                if (!AppUtils.hasPermissions(activity, *AppUtils.optionalPermissions)) {
                    ActivityCompat.requestPermissions(activity, AppUtils.requiredPermissions, 1)
                }
                Unit
            }
        }
    }
}
