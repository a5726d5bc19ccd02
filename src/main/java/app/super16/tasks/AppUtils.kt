package app.super16.tasks

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.HidableCard
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.support.v4.media.session.b_2
import app.camera.OffsetConverter
import app.config.RemoteConfigFetcher
import app.player.PriceInfo
import app.player.PurchaseManager
import app.resolution.PrefsEditor2
import app.scheduling.AppContextHolder
import app.strings.StringTable
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import purchase.PurchaseLayout

/**
 * App-wide state and helpers of both screens: the busy flag that also silences haptic feedback, the
 * output size, the permissions the camera asks for, and the newest saved file.
 */
object AppUtils {
    /**
     * Keeps the camera's preview frame (R.id.preview_frame) at the width-to-height ratio of the
     * frame mode inside root; which side it ends at is set by the caller's constraints, so the
     * two flags (sliders shown, animated) leave it as it is.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun applyAspectLayout(slidersShown: Boolean, aspectRatio: Float, root: View, animate: Boolean) {
        val frame = root.findViewById<View>(R.id.preview_frame) ?: return
        val params = frame.layoutParams as? ConstraintLayout.LayoutParams ?: return
        params.dimensionRatio = aspectRatio.toString()
        frame.layoutParams = params
    }

    /** The same layout step under the name the camera's relayout (ActionRunner kind 6) uses. */
    @JvmStatic
    fun fitHeight(slidersShown: Boolean, aspectRatio: Float, root: View, animate: Boolean) =
        applyAspectLayout(slidersShown, aspectRatio, root, animate)

    /** Set while a long task (a recorder abort, a playback step) is busy; haptics stay quiet then. */
    @JvmField
    var initialized = false

    var isInitialized: Boolean
        get() = initialized
        set(value) { initialized = value }
    var init: Boolean
        get() = initialized
        set(value) { initialized = value }
    var inProgress: Boolean
        get() = initialized
        set(value) { initialized = value }
    val debug: Boolean
        get() = initialized
    val hapticsDisabled: Boolean
        get() = initialized
    val hapticsMuted: Boolean
        get() = initialized
    val shouldNotProvideHaptic: Boolean
        get() = initialized

    /** The size the open screen records or exports at, set from the resolution preference. */
    @JvmField
    var targetSize: Size = Size(0, 0)

    @JvmStatic fun outputSize(): Size = targetSize
    @JvmStatic fun setOutputSize(size: Size) { targetSize = size }
    @JvmStatic fun getCameraSize(): Size = targetSize
    @JvmStatic fun cameraSize(): Size = targetSize
    @JvmStatic fun getEditorSize(): Size = targetSize
    val editorSize: Size
        @JvmName("editorSizeValue") get() = targetSize

    /** Camera and microphone, and below Android 10 the storage the videos are saved to. */
    @JvmField
    val requiredPermissions: Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }

    /** The required permissions and, from Android 13, notifications (the render progress). */
    @JvmField
    val optionalPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions + Manifest.permission.POST_NOTIFICATIONS
        } else {
            requiredPermissions
        }

    @JvmStatic fun requiredPermissions(): Array<String> = requiredPermissions
    @JvmStatic fun permissionsToRequest(): Array<String> = optionalPermissions

    @JvmStatic
    fun hasPermissions(activity: Activity, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    /** True when all are granted; otherwise asks for the missing ones (request code 1). */
    @JvmStatic
    fun checkPermissions(activity: Activity, permissions: Array<String>): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1)
        return false
    }

    /** The most recently modified file in the folder, or null when it holds none. */
    @JvmStatic
    fun newestFileIn(path: String): File? =
        File(path).listFiles()?.filter { it.isFile }?.maxByOrNull { it.lastModified() }

    /** A thumbnail of the newest photo or video in the media store; null while it holds none. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun loadLatestThumbnail(): Bitmap? {
        val resolver = AppContextHolder.getContext().contentResolver
        val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)"
        val args = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )
        val id = resolver.query(
            collection, arrayOf(MediaStore.Files.FileColumns._ID), selection, args,
            MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        )!!.use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else null
        } ?: return null
        return resolver.loadThumbnail(ContentUris.withAppendedId(collection, id), Size(96, 96), null)
    }

    /**
     * The screens' confirm dialog (long press on a custom filter asks before deleting it): title,
     * message and two buttons. The positive button runs onConfirm; the negative one, like backing out,
     * runs onCancel. The two screen cards fade out while it shows and back in once it is gone.
     * Answers whether the dialog was shown (not for a finishing activity).
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun showConfirmDialog(
        activity: Activity, fullscreen: Boolean, title: String, message: String, positive: String, negative: String,
        onConfirm: () -> Unit, onCancel: () -> Any?, firstCard: HidableCard?, secondCard: HidableCard?
    ): Boolean {
        if (activity.isFinishing) return false
        firstCard?.fadeOut(false)
        secondCard?.fadeOut(false)
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onConfirm() }
            .setNegativeButton(negative) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .setOnDismissListener {
                firstCard?.fadeIn()
                secondCard?.fadeIn()
            }
            .show()
        return true
    }

    /**
     * The first-run intro tooltip of the camera (shown once, while "firstrun 3.0.5" is still set):
     * a title, a message and two buttons over the faded screen cards. It has the confirm dialog's
     * shape: the positive button runs onConfirm, the negative one (or backing out) onCancel.
     */
    @JvmStatic
    fun showIntroTooltip(
        activity: Activity, fullscreen: Boolean, title: String, message: String, positive: String, negative: String,
        onConfirm: () -> Unit, onCancel: () -> Any?, firstCard: HidableCard?, secondCard: HidableCard?
    ): Boolean = showConfirmDialog(activity, fullscreen, title, message, positive, negative, onConfirm, onCancel, firstCard, secondCard)

    /**
     * The paywall (purchase.PurchaseLayout, layout popup_purchase): the pro message, the plan picker
     * with the known prices (a spinner until the billing query answered) and a buy button that starts
     * the billing flow; a flow that does not start (always so while unpaid) brings up the
     * billing-blocked dialog for the same cards. source names the place that opened it (a search
     * text, a picked setting); it is not shown. The two screen cards fade out meanwhile.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun showSubscribeDialog(
        activity: Activity, source: String, fullFrame: Boolean, price: PriceInfo?,
        firstCard: HidableCard, secondCard: HidableCard?
    ) {
        if (activity.isFinishing) return
        firstCard.fadeOut(false)
        secondCard?.fadeOut(false)
        PurchaseLayout(activity, fullFrame, price, firstCard, secondCard).show()
    }

    /**
     * Told when a purchase could not start (billing unavailable, or no plan loaded): a message with
     * one button over the faded screen cards. v4 is set by the onboarding popup, which has no cards.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun showBillingBlockedDialog(
        activity: Activity, fullFrame: Boolean = false, anchorView: HidableCard? = null,
        billingOverlay: HidableCard? = null, v4: Boolean = false
    ) {
        if (activity.isFinishing) return
        anchorView?.fadeOut(false)
        billingOverlay?.fadeOut(false)
        AlertDialog.Builder(activity)
            .setTitle(R.string.blocked_title)
            .setMessage(R.string.blocked_message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener {
                anchorView?.fadeIn()
                billingOverlay?.fadeIn()
            }
            .show()
    }

    /**
     * The review prompt after a save or export: due once the time since the last prompt (seeded on the
     * first run) reaches the remote interval, the first one (default a day) before any attempt, the
     * second (default five days) after; never again once the user reviewed. A due prompt records the
     * attempt (time and count) and asks Play for its review sheet. Answers whether it was due.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun showReviewPromptIfDue(activity: Activity, isFullscreen: Boolean): Boolean {
        val prefs = b_2.default
        if (prefs.getBoolean("KEY_HAS_USER_REVIEW", false)) return false
        val attempts = prefs.getInt("KEY_ATTEMPT_COUNT", 0)
        val intervalKey = if (attempts == 0) -860488253577773L else -860621397563949L
        val interval = RemoteConfigFetcher.remoteConfig.getValue(StringTable.decode(intervalKey, StringTable.chunks)).asLong()
        if (System.currentTimeMillis() - prefs.getLong("KEY_LAST_REVIEW_TIME", 0L) < interval) return false
        PrefsEditor2.instance.edit { OffsetConverter(attempts, 3).invoke(Unit) }
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener(ReviewFlowCompleteListener(manager, activity))
        return true
    }
}

/** The billing-blocked dialog as the editor calls it on itself (EditorAction kind 1). */
fun Activity.showBillingBlockedDialog(fullFrame: Boolean, anchorView: HidableCard?, billingOverlay: HidableCard?) =
    AppUtils.showBillingBlockedDialog(this, fullFrame, anchorView, billingOverlay)

/** The busy flag under the name the capture helpers use: true keeps haptics quiet. */
val disableHaptics: Boolean
    get() = AppUtils.initialized

object BuildFlags {
    val disableHaptics: Boolean
        get() = AppUtils.initialized
}
