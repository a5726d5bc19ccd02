package com.pelnemex.super16.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import app.OpenScreens
import app.strings.StringTable
import app.super16.tasks.AppUtils
import app.super16.tasks.EditorCallbacks
import app.super16.tasks.EditorClickListener
import app.video.frames.CaptureMode
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import com.pelnemex.super16.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EditorScreenTest {
    @get:Rule val screens = OpenScreens()

    /** The intent the camera's open-media result builds (Super16CameraActivity.onActivityResult). */
    private fun editorIntent(uri: Uri, type: CaptureMode) =
        Intent(RuntimeEnvironment.getApplication(), Super16EditorActivity::class.java)
            .putExtra(StringTable.decode(-127925746670125L, StringTable.table), uri)
            .putExtra(StringTable.decode(-128011646016045L, StringTable.table), type)

    private fun pictureUri(): Uri {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun pickedPictureOpensTheEditorInImageMode() {
        val controller = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, editorIntent(pictureUri(), CaptureMode.IMAGE)))
        val editor = controller.setup().get()
        assertFalse(editor.isFinishing)
        assertEquals(CaptureMode.IMAGE, editor.mediaType)
        // A picture is saved, a clip is recorded: the export button says which.
        assertEquals(editor.getString(R.string.save), editor.getBinding().exportButton.text.toString())
    }

    @Test
    fun editorWithoutTheCameraExtrasFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), Super16EditorActivity::class.java)
            .putExtra("unrelated", 1)
        val editor = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, intent)).create().get()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun dragAndPinchMoveThePictureWithinItsClamps() {
        val editor = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, editorIntent(pictureUri(), CaptureMode.IMAGE)))
            .setup().get()
        Super16EditorActivity.sourceSize = Size(1920, 1080)
        AppUtils.setOutputSize(Size(1920, 1080))
        editor.sizeReady = true
        val gestures = EditorCallbacks(editor)
        val params = editor.shaderParams

        // At scale 1 the whole frame is shown: a drag cannot move the centre.
        gestures.onDrag(0.3f, -0.3f)
        assertEquals(0.5f, params.x, 1e-6f)
        assertEquals(0.5f, params.y, 1e-6f)

        // Zoomed 2x, half of the frame shows: the centre may move within 0.25..0.75, and a drag
        // moves it by the distance divided by the zoom.
        gestures.onProgress(2f)
        gestures.onDrag(0.1f, 0f)
        assertEquals(0.55f, params.x, 1e-6f)
        gestures.onDrag(1f, -1f)
        assertEquals(0.75f, params.x, 1e-6f)
        assertEquals(0.25f, params.y, 1e-6f)

        // Zooming back out pulls the centre back inside the narrower bounds.
        gestures.onProgress(1f)
        assertEquals(0.5f, params.x, 1e-6f)
        assertEquals(0.5f, params.y, 1e-6f)
    }

    @Test
    fun rotationButtonCyclesThroughFourQuarterTurns() {
        val editor = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, editorIntent(pictureUri(), CaptureMode.IMAGE)))
            .setup().get()
        val rotate = EditorClickListener(editor, 3)
        val seen = (1..5).map { rotate.onClick(null); editor.selectedIndex }
        assertEquals(listOf(1, 2, 3, 0, 1), seen)
    }

    @Test
    fun savingAPictureStartsFromTheOptionsDialog() {
        val editor = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, editorIntent(pictureUri(), CaptureMode.IMAGE)))
            .setup().get()
        // Saving the edited picture starts at the export button: for a picture (access unblocked) it opens the
        // save / clip options (R.layout.options_editor).
        editor.getBinding().exportButton.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertTrue(dialog.findViewById<android.view.View>(R.id.card_save) != null)

        // Option 0 saves the picture (once it has loaded): the dialog closes, the editor flashes
        // "saved", and the JPEG (of the output size) is written into the app's DCIM folder and
        // handed to the media scanner.
        val end = System.currentTimeMillis() + 10_000
        while (!editor.sizeReady && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        dialog.findViewById<android.view.View>(R.id.text_option_camera)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(editor.getString(2131951793), editor.findViewById<android.widget.TextView>(R.id.toast_text)!!.text.toString())
        val dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).path
        fun scanned() = org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().filter { it.startsWith(dcim) }
        while (scanned().isEmpty() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        val jpeg = android.graphics.BitmapFactory.decodeFile(scanned().single())
        assertEquals(AppUtils.outputSize().width, jpeg.width)
        assertEquals(AppUtils.outputSize().height, jpeg.height)
    }

    @Test
    fun onboardingKeepsItsOfferPageWhileUnpaid() {
        val editor = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, editorIntent(pictureUri(), CaptureMode.IMAGE)))
            .setup().get()
        // The onboarding pager (settings popup -> onShowExport). Its page list follows
        // PurchaseManager.stateFlow: unpaid (the billing stand-in), all eight pages stay, the last
        // one being the subscription offer.
        val popup = app.super16.tasks.EditorPopup(editor, false, { Unit }, { Unit })
        popup.showPopupWindow()
        ShadowLooper.idleMainLooper()
        val pager = popup.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)
        assertEquals(8, pager.adapter!!.itemCount)
        popup.dismiss(false)
    }
}
