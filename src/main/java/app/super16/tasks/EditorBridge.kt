/*
 * Connects the presets popup to the editor screen. To load presets it snapshots the preview
 * surface, shrinks it, and encodes it as Base64 JPEG. FilmSettings.buildPreset then combines that
 * image with the editor's current settings and frame mode. Picking a preset applies it and syncs
 * the frame mode flow. The other hooks start sign-in, share a file through FileProvider, start a
 * file pick, or pass a search term to the subscribe dialog.
 */
package app.super16.tasks

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.PixelCopy
import androidx.core.content.FileProvider
import app.ralbero.FilmSettings
import app.ralbero.PresetsPopupBase
import app.player.AnalyticsLogger
import app.presets.AuthViewModel
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable

class EditorBridge(
    val editor: Super16EditorActivity,
    isPortrait: Boolean,
    auth: AuthViewModel
) : PresetsPopupBase(editor, isPortrait, auth)
{

    override suspend fun loadPresets(): Serializable?
    {
        val s = StringTable.table

        // previewSurfaceView must be set and laid out first. A null view throws here, and a zero
        // width or height makes createBitmap throw.
        val sv = editor.previewSurfaceView!!

        val bitmap = Bitmap.createBitmap(sv.width, sv.height, Bitmap.Config.ARGB_8888)

        if (Build.VERSION.SDK_INT >= 25) {
            // The coroutine stays suspended until the continuation passed to PixelCopyCallback is
            // resumed, so nothing below runs before then.
            suspendCancellableCoroutine<Unit> {
                    continuation -> PixelCopy.request(sv, bitmap, PixelCopyCallback(continuation,1), sv.handler)
                }

        } else
        {
            // Below API 25 no copy is made, and the bitmap is filled with one decoded color
            // instead.
            bitmap.eraseColor(Color.parseColor(StringTable.decode(-109843934353965L, s)))
        }

        // scale photo
        val scaledWidth = bitmap.width / 3
        // Integer division by 3 rounds down: for example, a 1080 by 1920 surface gives a 360 by
        // 640 thumbnail.
        val scaledHeight = bitmap.height / 3
        val scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)

        val baos = ByteArrayOutputStream()

        scaled.compress(Bitmap.CompressFormat.JPEG,90,baos)

        // Base64.DEFAULT wraps its output in lines, so the string carries newlines.
        val imageB64 = android.util.Base64.encodeToString(
            baos.toByteArray(), Base64.DEFAULT)

        // The first replayed value is taken as the current mode. Before any value is emitted,
        // FILM_SUPER16MM_RAW is used.
        val mode = editor.frameModeFlow.replayCache.firstOrNull() as FrameMode?
            ?: FrameMode.FILM_SUPER16MM_RAW

        val preset = FilmSettings.buildPreset(
            imageB64,
            editor.editorViewModel.currentSettings(),
            mode
        )

        return preset
    }

    override fun onPresetSelected(preset: Preset)
    {
        val s = StringTable.table

        AnalyticsLogger.logEvent(StringTable.decode(-109689315531309L,s),
            Bundle().apply {
                putString(StringTable.decode(-109745150106157L,s), preset.presetTitle)
            })
		
        FilmSettings.applyPreset(preset)
		
        editor.editorViewModel.applyPreset(preset)
        // set Frame Mode
        val maybeMode = editor.frameModeFlow.replayCache.firstOrNull()
        // The mode is emitted only when it differs from the replayed one, so picking a preset with
        // the current mode sends collectors nothing.
        if(maybeMode != preset.frameMode)
        {
            editor.frameModeFlow.tryEmit(preset.frameMode)
        }
    }

    override fun onPanelOpened()
    {
        editor.startActivityForResult(editor.authViewModel.getSignInIntent(editor), Super16CameraActivity.REQUEST_EXPORT)
    }

    // File Export
    override fun onFileImported(file:File)
    {
        val s = StringTable.table

        // export created file
        val sharedUri = FileProvider.getUriForFile(editor,editor.applicationContext.packageName + StringTable.decode(-110114517293613L,s),file)

        val send = Intent()
        send.action = StringTable
            .decode(-110157466966573L,s)
        send.putExtra(StringTable.decode(-110273431083565L,s),sharedUri)
        send.type = StringTable.decode(-110393690167853L,s)

        val shareIntent = Intent.createChooser(send, StringTable.decode(-110501064350253L,s)+file.name + StringTable.decode(-110526834154029L,s))
        editor.startActivity(shareIntent)
    }

    // File Import
    override fun onPresetsChanged()
    {
        val s = StringTable.table

        val intent : Intent = Intent().apply {

            type = StringTable.decode(-110544014023213L,s)

            action = StringTable.decode(-110651388205613L,s)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        // The pick result returns to the editor's activity-result handling under request code 2.
        editor.startActivityForResult(intent,2)
    }

    override fun onSearchText(searchText: String)
    {
        // The popup closes with its animation before the subscribe dialog opens over the editor's
        // views.
        dismiss(true)

        AppUtils.showSubscribeDialog(editor,searchText,editor.fullFrame,editor.pendingListener,editor.binding.cardHeader,editor.binding.cardOverlay)
    }
}
