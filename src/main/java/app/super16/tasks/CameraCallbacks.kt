/*
 * Builds the callbacks the presets popup uses on the camera screen, and handles each one through
 * the Super16CameraActivity given at construction. Selecting a preset applies it through the
 * activity. A search closes the popup and opens the subscribe dialog. The file, change and panel
 * callbacks start intents from the activity. loadPresets is the only suspending member: it
 * captures the preview surface into a bitmap and shrinks it into a Base64 JPEG. It then combines
 * that image with the current filter and frame mode into the value it returns.
 */
package app.super16.tasks

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Base64
import android.view.PixelCopy
import androidx.core.content.FileProvider
import app.ralbero.FilmSettings
import app.ralbero.PresetsPopupBase
import app.presets.AuthViewModel
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.ui.Super16CameraActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.suspendCancellableCoroutine

class CameraCallbacks : PresetsPopupBase {

    val cameraActivity: Super16CameraActivity

    /**
     * The activity goes to the base class and is also kept under its concrete type, so the
     * callbacks can reach its preview view, binding, stores and request codes.
     */
    constructor(activity: Super16CameraActivity, isVideo: Boolean, authViewModel: AuthViewModel) : super(activity, isVideo, authViewModel) {
        this.cameraActivity = activity
    }

    override fun onSearchText(query: String) {

                                    // The popup closes (animated) before the subscribe dialog
                                    // opens.
                                    dismiss(true)
                                    AppUtils.showSubscribeDialog(cameraActivity, query, cameraActivity.isFullscreen, cameraActivity.overlayListener, cameraActivity.binding.cardHeader, cameraActivity.binding.cardOverlay)
                            }

    override fun onPresetSelected(preset: Preset) {
        Super16CameraActivity.applyPreset(cameraActivity, preset)
    }

    override suspend fun loadPresets(): Serializable {
        // Both sizes are read from the preview view at call time. The non-null assertion throws if
        // the view is absent, and Bitmap.createBitmap throws if either size is zero, so the view
        // must already be laid out.
        val width = cameraActivity.previewSurfaceView!!.width
        val height = cameraActivity.previewSurfaceView!!.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // PixelCopy is used only from API 25 upward and only while the preview surface is valid.
        // Every other case fills the bitmap with one solid colour, so a bitmap of the preview size
        // always reaches the encoding step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val surfaceHolder = cameraActivity.previewSurfaceView?.holder
            val surface = surfaceHolder?.surface
            if (surface != null && surface.isValid) {
                // Suspends until cont, which is handed to PixelCopyCallback, is resumed. The copy
                // result is delivered on the preview view's handler.
                suspendCancellableCoroutine<Unit> { cont ->
                    PixelCopy.request(cameraActivity.previewSurfaceView!!, bitmap, PixelCopyCallback(cont, 0), cameraActivity.previewSurfaceView!!.handler)
                }
            } else {
                bitmap.eraseColor(Color.parseColor(StringTable.decode(-73220748220973L, StringTable.table)))
            }
        } else {
            bitmap.eraseColor(Color.parseColor(StringTable.decode(-73220748220973L, StringTable.table)))
        }
        val baos = ByteArrayOutputStream()
        // Shrinks each side to a third using integer division and no filtering, then encodes at
        // JPEG quality 90. A 1080 x 1920 preview becomes 360 x 640, and a 1000-pixel side becomes
        // 333. A side under 3 pixels would scale to 0, which createScaledBitmap rejects.
        Bitmap.createScaledBitmap(bitmap, bitmap.width / 3, bitmap.height / 3, false).compress(Bitmap.CompressFormat.JPEG, 90, baos)
        val base64Jpeg = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

        val currentFilter = cameraActivity.filterStore().currentPreset()
        // Uses the first entry of the current frame mode state, and falls back to
        // FILM_SUPER16MM_RAW when that list is empty.
        val mode = cameraActivity.frameModeState.current().firstOrNull() ?: FrameMode.FILM_SUPER16MM_RAW
        return FilmSettings.buildPreset(base64Jpeg, currentFilter, mode)
    }

    override fun onFileImported(file: File) {
                                // FileProvider builds a content URI with an authority made of the
                                // package name plus a fixed suffix, so the receiving app gets a
                                // URI rather than a raw file path.
                                val uri = FileProvider.getUriForFile(cameraActivity, cameraActivity.applicationContext.getPackageName() + StringTable.decode(-73491331160621L, StringTable.table), file)
                                val intent = Intent()
                                intent.action = StringTable.decode(-73534280833581L, StringTable.table)
                                intent.putExtra(StringTable.decode(-73650244950573L, StringTable.table), uri)
                                intent.setType(StringTable.decode(-73770504034861L, StringTable.table))
                                cameraActivity.startActivity(Intent.createChooser(intent, StringTable.decode(-73877878217261L, StringTable.table) + file.getName() + StringTable.decode(-73903648021037L, StringTable.table)))
                            }

    override fun onPresetsChanged() {
                                val intent = Intent()
                                intent.setType(StringTable.decode(-73920827890221L, StringTable.table))
                                intent.setAction(StringTable.decode(-74028202072621L, StringTable.table))
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                // The pick result comes back to the activity under
                                // REQUEST_PICK_FILE, so the activity's result handling has to
                                // recognise that code.
                                cameraActivity.startActivityForResult(intent, Super16CameraActivity.REQUEST_PICK_FILE)
                            }

    override fun onPanelOpened() {
        val authViewModel = cameraActivity.authViewModel
        // The sign-in result is reported under REQUEST_EXPORT, so the activity's result handler
        // decides what follows sign-in.
        cameraActivity.startActivityForResult(authViewModel.getSignInIntent(cameraActivity), Super16CameraActivity.REQUEST_EXPORT)
    }

}
