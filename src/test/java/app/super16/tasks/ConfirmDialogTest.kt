package app.super16.tasks

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import app.OpenScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import android.net.Uri
import app.config.FilterRepository
import app.filter.CustomFilterItem
import app.presets.importCustomFilter
import app.presets.importFilterFile
import com.pelnemex.super16.ui.Super16EditorActivity
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull

/** The screens' confirm dialog runs its confirm action on the positive button and its cancel action otherwise. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {
    @get:Rule val screens = OpenScreens()

    private val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()

    private fun ask(press: Int): List<String> {
        val ran = ArrayList<String>()
        val shown = AppUtils.showConfirmDialog(activity, false, "Delete filter", "Delete it?", "Delete", "Keep",
            { ran.add("confirm") }, { ran.add("cancel") }, null, null)
        assertTrue(shown)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(press).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        return ran
    }

    @Test
    fun confirmingRunsTheAction() {
        assertEquals(listOf("confirm"), ask(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun keepingRunsTheCancelActionOnly() {
        assertEquals(listOf("cancel"), ask(DialogInterface.BUTTON_NEGATIVE))
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            ShadowLooper.idleMainLooper()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    /** Long-presses the strip's cell of the selected filter, once the wheel shows it (a reread list rebinds the cell). */
    private fun longPressSelected(editor: Super16EditorActivity): Boolean {
        val wheel = editor.frameScrollView!!
        // The strip is in the side panel, which a tap on the picture shows.
        if (!editor.controlsVisible) editor.toggleControls()
        val position = { editor.filterAdapter!!.items.indexOf(editor.editorViewModel.selectedFilter) }
        waitFor("selected cell") {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            position() >= 0 && (wheel.findViewHolderForAdapterPosition(position()) as? app.adapters.DelegateViewHolder)?.item == editor.editorViewModel.selectedFilter
        }
        return wheel.findViewHolderForAdapterPosition(position())!!.itemView.performLongClick()
    }

    // Deleting a custom filter from the editor screen: a long press on the selected custom filter's cell in the strip asks
    // first; keeping runs nothing, deleting removes the filter's row. (The camera screen asks the same way, but
    // under the vault placeholders its start-up check finishes it, and a finishing screen shows no dialog.)
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun editorAsksBeforeDeletingTheSelectedCustomFilter() {
        Executors.newSingleThreadExecutor().submit { FilterRepository.database.clearAllTables() }.get()
        val controller = screens.editorOnAPicture()
        val editor = controller.get()
        val vm = editor.editorViewModel
        // A 2-point cube LUT, imported and saved as the screens' import does; it is then the selected filter.
        val file = File(editor.cacheDir, "Gone.cube")
        file.writeText("LUT_3D_SIZE 2\n0 0 0\n0 0 1\n0 1 0\n0 1 1\n1 0 0\n1 0 1\n1 1 0\n1 1 1\n")
        val job = GlobalScope.async(Dispatchers.IO) {
            importFilterFile(this, Uri.fromFile(file), vm)
            importCustomFilter(vm.currentFilter!!, "Warm look", "wrm", vm, null)!!
        }
        waitFor("import") { job.isCompleted }
        val saved = runBlocking { job.await() }
        waitFor("selected") { (vm.selectedFilter as? CustomFilterItem)?.id == saved.id }
        val stored = { runBlocking(Dispatchers.IO) { FilterRepository.database.customFilterDao().getCustomFilterById(saved.id) } }

        assertTrue(longPressSelected(editor))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(stored())
        // The strip's list may have been read again meanwhile: the selected filter is then a new item of the same row.
        waitFor("still selected") { (vm.selectedFilter as? CustomFilterItem)?.id == saved.id }
        assertTrue(longPressSelected(editor))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("deleted") { stored() == null }
        controller.pause().stop().destroy()
    }
}
