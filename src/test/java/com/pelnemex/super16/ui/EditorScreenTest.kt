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
import android.os.Looper
import android.widget.TextView
import app.filter.AddFilterItem
import app.filter.CustomFilterItem
import app.filter.NormalModeItem
import app.filter.NumberedSource
import app.presets.FilterViewModel
import app.presets.importCustomFilter
import app.render.VideoRenderer
import app.super16.tasks.FilterImportFragment
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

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

    /** Runs the main looper (and its clock, for the wheel's scrolling) until [done] holds, for at most 15 s. */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > until) throw AssertionError("timed out: $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Taps the strip's cell at [position] once the wheel has laid it out (in the side panel, shown by a tap on the picture). */
    private fun tapCell(editor: Super16EditorActivity, position: Int) {
        val wheel = editor.frameScrollView!!
        if (!editor.controlsVisible) editor.toggleControls()
        idleUntil("cell $position") { wheel.findViewHolderForAdapterPosition(position) != null }
        wheel.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The wheel turns at the next frame; here an invalidate alone draws none, a layout pass does.
        wheel.requestLayout()
    }

    // Choosing a film stock in the editor: the strip lists the import cell, normal mode and the film stocks; a tap on the
    // normal-mode cell turns the wheel to it, and the wheel coming to rest on a stock saves that stock, flashes
    // its name and hands its LUT (the stock's asset strip) to the renderer.
    @Test
    fun wheelComingToRestOnAStockSelectsItAndSendsItsLut() {
        val controller = Robolectric.buildActivity(Super16EditorActivity::class.java, editorIntent(pictureUri(), CaptureMode.IMAGE)).setup()
        val editor = controller.get()
        val items = { editor.filterAdapter!!.items }
        idleUntil("stocks listed") { items().count { it is NumberedSource } == 87 }
        assertTrue(items()[0] is AddFilterItem && items()[1] is NormalModeItem)
        tapCell(editor, 1)
        idleUntil("normal mode saved") { FilterViewModel.getCurrentFilterId() == NormalModeItem().listId }

        val stock = items()[5] as NumberedSource
        VideoRenderer.latestBytes = null
        editor.frameScrollView!!.moveToPosition(5, true)
        editor.frameScrollView!!.requestLayout()
        idleUntil("stock saved") { FilterViewModel.getCurrentFilterId() == stock.listId }
        assertEquals(stock.displayName, editor.requireViewById<TextView>(R.id.toast_text).text.toString())
        // The asset's identity strip gives full red at the end of the innermost index (normal mode's table stops at 251).
        idleUntil("stock LUT") { VideoRenderer.latestBytes?.let { (it[63 * 3].toInt() and 255) == 255 } == true }
        assertEquals(64 * 64 * 64 * 3, VideoRenderer.latestBytes!!.size)
        VideoRenderer.latestBytes = null
        controller.pause().stop().destroy()
    }

    // Importing a LUT filter from the editor: the strip's add cell opens the import form; the filter imported from a picked LUT
    // file joins the strip and comes back selected, and the form leaves the screen.
    @Test
    fun addCellOpensTheImportFormAndTheImportedFilterComesBackSelected() {
        val controller = Robolectric.buildActivity(Super16EditorActivity::class.java, editorIntent(pictureUri(), CaptureMode.IMAGE)).setup()
        val editor = controller.get()
        idleUntil("stocks listed") { editor.filterAdapter!!.items.size > 2 }
        tapCell(editor, 1)
        idleUntil("normal mode saved") { FilterViewModel.getCurrentFilterId() == NormalModeItem().listId }
        tapCell(editor, 0)
        idleUntil("import form") { editor.supportFragmentManager.findFragmentById(R.id.textDuration) is FilterImportFragment }
        val form = editor.supportFragmentManager.findFragmentById(R.id.textDuration) as FilterImportFragment

        // The form's file pick: a 2-point cube file, returned to the picker the form started.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "Warm.cube")
        file.writeText("LUT_3D_SIZE 2\n0 0 0\n0 0 1\n0 1 0\n0 1 1\n1 0 0\n1 0 1\n1 1 0\n1 1 1\n")
        form.activityResultLauncher.launch("*/*")
        val pick = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val vm = form.viewModel
        idleUntil("file read") { vm.currentFilter != null }
        // The form's save (its name check answers a vault placeholder, so the save runs as the form's own would).
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val save = GlobalScope.async(Dispatchers.IO) { importCustomFilter(vm.currentFilter!!, "Warm look", "wrm", vm, null)!! }
        idleUntil("saved") { save.isCompleted }
        val saved = runBlocking { save.await() }
        idleUntil("selected import") { (vm.selectedFilter as? CustomFilterItem)?.id == saved.id }
        idleUntil("listed in the strip") { editor.filterAdapter!!.items.any { it is CustomFilterItem && it.id == saved.id } }
        // The wheel turns to it (at its next frame: here a layout pass draws one), and the form leaves the screen.
        idleUntil("form gone") { editor.frameScrollView!!.requestLayout(); !form.requireView().isShown }
        controller.pause().stop().destroy()
    }
}
