/*
 * Routes each received broadcast to an owner chosen at construction, and `type` decides how it is
 * handled. Depending on the type, the owner is an activity, a monitor, a tracker or a callback
 * object. Some types react only to specific intent actions and ignore all others. Other types
 * react to any broadcast regardless of its action.
 */
package app.receiver

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.callback.BroadcastCallback
import app.data.MediaCache
import app.monitor.MonitorRunnable
import app.monitor.StateMonitor
import app.tracker.IntentTracker
import us.koller.cameraroll.R
import us.koller.cameraroll.ui.FileExplorerActivity
import us.koller.cameraroll.ui.MainActivity

/**
 * `owner` must be of the class that `type` casts it to; any other pairing throws a
 * ClassCastException in `onReceive`.
 */
class AppBroadcastReceiver (val owner: Any, val type: Int): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (type) {
            0  -> {
                val activity = owner as BaseActivity

                // An intent without an action throws here because of `!!`; actions that don't
                // match are ignored.
                when (intent.action!!) {
                    "us.koller.cameraroll.data.FileOperations.FileOperation.NEED_REMOVABLE_STORAGE_PERMISSION" -> {
                        // The nested work intent shadows the received one; the dialog is shown
                        // only when that extra is present.
                        val intent = intent.getParcelableExtra<Intent>("WORK_INTENT")
                        if (intent != null) {
                            AlertDialog.Builder(activity)
                                .setTitle(R.string.removable_storage_permission_needed)
                                .setMessage(R.string.removable_storage_permission_needed_description)
                                .setPositiveButton(activity.getString(R.string.permission), DialogClickListener(1, this, intent))
                                .setNegativeButton(activity.getString(R.string.oops), null)
                                .create().show()

                        }
                    }
                }
            }
            1  -> {
                when (intent.action!!) {
                    "us.koller.cameraroll.data.FileOperations.FileOperation.RESULT_DONE" -> {
                        owner as FileExplorerActivity
                        // After a completed file operation, the directory currently shown is
                        // reloaded from its path.
                        owner.loadDirectory(owner.currentDir.path)
                    }
                }
            }
            2  -> {
                owner as MainActivity

                when (intent.action!!) {
                    "DATA_CHANGED" -> {
                        // The field is assigned first so that `onAlbumsChanged` and the adapter
                        // both see the new album list.
                        owner.albums = MediaCache.albums
                        owner.onAlbumsChanged()
                        owner.recyclerViewAdapter.setData(owner.albums)
                    }
                    "RESORT" -> {
                        owner.resort()
                    }
                    "us.koller.cameraroll.data.FileOperations.FileOperation.FAILED", "us.koller.cameraroll.data.FileOperations.FileOperation.RESULT_DONE" -> {
                        owner.refreshData()
                    }
                }
            }
            3  -> {
                owner as StateMonitor
                // the work runs on the monitor's shared executor, off the main thread
                StateMonitor.EXECUTOR.execute(MonitorRunnable(owner, 2))
            }
            4 -> {
                owner as IntentTracker
                // The received intent is passed through unchanged.
                owner.onIntentReceived(intent)
            }
            else -> {
                // This covers every `type` other than 0 to 4; the intent is not used.
                owner as BroadcastCallback
                owner.onBroadcast()
            }
        }
    }
}
