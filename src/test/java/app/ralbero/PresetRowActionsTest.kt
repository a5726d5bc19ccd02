/*
 * Robolectric tests that drive the camera screen's presets popup against the real Room database.
 * Each test starts from a database holding one stored preset, "mine". It then opens the screen and
 * its popup, lays out the popup's RecyclerView to reach the row view holders and clicks their
 * buttons. Because the loads and writes are asynchronous, each test polls the database and the
 * adapter until the work settles. Database access goes through `background`, which runs a block on
 * a fresh single-thread executor and blocks on its result. The activity controller is kept in
 * `screen` so the @After hook can tear it down whatever the test outcome.
 */
package app.ralbero

import android.content.Intent
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import android.support.v4.media.session.b_2
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.DatabaseTask
import app.player.AnalyticsLogger
import app.strings.StringTable
import app.super16.tasks.CameraCallbacks
import com.pelnemex.super16.ui.presetsButton
import app.ui.binding.SwipeItemBinding
import app.adapters.DelegateViewHolder
import com.pelnemex.super16.R
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.presets.AddItem
import com.pelnemex.super16.presets.PredefinedPreset
import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.ui.Super16CameraActivity
import ffdl.dsd
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import presetio.PresetFormat
import settings.PresetSettings
import strings.StringVault

/** Applying, deleting, overwriting and sharing presets through the camera screen's presets popup (CameraCallbacks) and its rows. */
@RunWith(RobolectricTestRunner::class)
class PresetRowActionsTest {
    /**
     * The application Robolectric creates for each test, shared by the database helpers and the
     * share-file check.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Database work runs on a separate thread, while get() blocks so the test still receives the
     * result synchronously. An exception in the block comes back from get() wrapped in
     * ExecutionException.
     */
    private fun <T> background(block: (AppDatabase) -> T): T =
        Executors.newSingleThreadExecutor().submit<T> { block(AppDatabase.getDatabase(context)) }.get()

    /**
     * Stores a copy of the second catalog preset under id with the given updatedAt. updatedAt lets
     * a test control list order: localListShowsSavedPresetsNewestFirst stores 5 against the 1
     * written in setup.
     */
    private fun store(id: String, updatedAt: Long) = background {
        DatabaseTask(11, it.presetDao(), PresetSettings(id, null, updatedAt, PresetCatalog.presets[1].toPreset().copy(id = id), false)).call()
    }

    // id, updatedAt and the stored JSON of each preset row.
    private fun storedRows(): List<Triple<String, Long, String>> = background { db ->
        db.query("SELECT id, updatedAt, data FROM preset", null).use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getString(0), c.getLong(1), c.getString(2)) else null }.toList()
        }
    }

    /**
     * Set by openCameraPopup; the safe calls in closeScreen skip teardown when no screen was
     * built.
     */
    private var screen: org.robolectric.android.controller.ActivityController<Super16CameraActivity>? = null

    // The screen's collectors would otherwise outlive the test in this JVM.
    @org.junit.After
    fun closeScreen() {
        // Steps the lifecycle down in order: pause, then stop, then destroy.
        screen?.pause()?.stop()?.destroy()
    }

    @Before
    fun oneSavedPreset() {
        // Clearing first makes every test begin with the same single stored row, whatever earlier
        // tests left behind.
        background { it.clearAllTables() }
        store("mine", 1L)
    }

    /**
     * Polls check every 20 ms for at most 10 s and idles the main looper between polls so that
     * posted work can run. On timeout it returns silently, leaving the following assertion to
     * fail.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    // The camera screen's presets button builds this popup (VCL 3) and shows it under the button.
    private fun openCameraPopup(): Pair<Super16CameraActivity, CameraCallbacks> {
        // commit() rather than apply() writes both firstrun keys synchronously, before the
        // activity is built.
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
        val controller = Robolectric.buildActivity(Super16CameraActivity::class.java).create().also { screen = it }
        // Registers the host's CameraManager on the activity's base context under a service name
        // taken from the vault, so a lookup by that name finds the camera service.
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext).setSystemService(
            StringVault.decode(-129360265746989L, StringVault.table),
            controller.get().applicationContext.getSystemService(CameraManager::class.java),
        )
        // Brings the activity to resumed and visible, then idles the main looper so that work
        // posted during startup runs before the popup is built.
        val activity = controller.start().postCreate(null).resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is built directly with the activity's import view model and anchored to the
        // presets button, not opened by a click.
        val popup = CameraCallbacks(activity, false, activity.importViewModel)
        popup.showPopupWindow(activity.binding.presetsButton)
        // The list loads asynchronously; this waits until at least one saved Preset is in the
        // adapter.
        waitUntil { popup.adapter.items.any { it is Preset } }
        return activity to popup
    }

    /**
     * Without a measure and layout pass, findViewHolderForAdapterPosition returns null. The exact
     * 1080 x 8000 size keeps the wanted row inside the laid-out area. The cast fails if no holder
     * exists there.
     */
    private fun row(popup: CameraCallbacks, index: Int): DelegateViewHolder {
        val list: RecyclerView = popup.binding.rvPresets
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(index) as DelegateViewHolder
    }

    /**
     * indexOfFirst gives -1 when no Preset is listed, and row then finds no holder.
     */
    private fun savedRow(popup: CameraCallbacks) = row(popup, popup.adapter.items.indexOfFirst { it is Preset })

    // The swipe row's delete button removes the preset from the database and from the list,
    // and logs the delete.
    @Test
    fun deleteButtonRemovesTheSavedPresetFromTheDatabaseAndTheList() {
        val (_, popup) = openCameraPopup()
        (savedRow(popup).binding as SwipeItemBinding).btnDelete.performClick()
        // waitUntil only bounds the wait; the next line repeats the check so that a timeout fails
        // as an assertion.
        waitUntil { popup.adapter.items.none { it is Preset } }
        assertTrue(popup.adapter.items.none { it is Preset })
        assertTrue(storedRows().isEmpty())
        // The event name comes from the string table; any logged event with that name passes.
        assertTrue(AnalyticsLogger.analytics.events.any { it.name == StringTable.decode(-826351853509165L, StringTable.table) })
    }

    // Saving (kind 6) under a stored id replaces that row: one row, the new data, saved now.
    @Test
    fun saveOverAStoredIdReplacesItsRow() {
        val (_, popup) = openCameraPopup()
        // Invokes the list action directly with the third catalog preset, under the already stored
        // id "mine".
        PresetListActions(popup, 6).invoke(PresetCatalog.presets[2].toPreset().copy(id = "mine"))
        // The stored updatedAt was 1, so a changed value shows the save has landed. single() also
        // fails if a second row appeared instead of a replacement.
        waitUntil { storedRows().single().second != 1L }
        val (id, _, json) = storedRows().single()
        assertEquals("mine", id)
        assertTrue(json.contains(PresetCatalog.presets[2].toPreset().presetTitle))
    }

    // The row's share button writes cacheDir/<title>.sp16 and opens the share chooser on its
    // FileProvider address.
    @Test
    fun shareButtonWritesTheFileAndOpensTheChooserThroughTheFileProvider() {
        val (activity, popup) = openCameraPopup()
        val holder = savedRow(popup)
        val preset = holder.item as Preset
        (holder.binding as SwipeItemBinding).btnShare.performClick()
        val file = File(context.cacheDir, preset.presetTitle + ".sp16")
        var chooser: Intent? = null
        waitUntil {
            // Drains started activities until one carries ACTION_CHOOSER. nextStartedActivity
            // gives null once the queue is empty, which ends the sequence; each poll consumes what
            // it reads.
            chooser = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        assertNotNull(chooser)
        // The file is read only after the chooser appeared, so the write has finished.
        val bytes = file.readBytes()
        assertEquals(PresetFormat.header.toList(), bytes.take(PresetFormat.header.size))
        // The preset's JSON is packed at the end, after the header and its meta block.
        val packed = dsd.a(PresetFormat.gson.toJson(preset).toByteArray())
        assertEquals(packed.toList(), bytes.takeLast(packed.size))
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Scans every extra of the shared intent and expects exactly one Uri value, whichever key
        // holds it.
        val uri = shared.extras!!.keySet().map { shared.extras!!.get(it) }.filterIsInstance<Uri>().single()
        // The address is the manifest's FileProvider's (its cache path), naming the file.
        assertEquals("androidx.core.content.FileProvider", context.packageManager.resolveContentProvider(uri.authority!!, 0)!!.name)
        assertEquals(listOf("cache", file.name), uri.pathSegments)
    }

    // A built-in row, then a saved row, applies its preset to the film settings.
    @Test
    fun tappedRowsSetTheFilmSettings() {
        val (_, popup) = openCameraPopup()
        // Only these five film fields are compared; the rest of a preset is not checked.
        fun settings(p: Preset) = listOf(p.jitterLevel, p.grainStrength, p.grainSize, p.vignette, p.temperature)
        val builtIn = PresetCatalog.presets[0].toPreset()
        // Applying the second catalog preset first makes the current settings differ from the
        // built-in one. The assertNotEquals guards this, so the tap's effect can be seen.
        FilmSettings.applyPreset(PresetCatalog.presets[1].toPreset())
        assertNotEquals(settings(builtIn), settings(FilmSettings.buildPreset(null, null, builtIn.frameMode)))
        // Built-in rows react to a click on their clPreset view.
        row(popup, popup.adapter.items.indexOfFirst { it is PredefinedPreset }).itemView.findViewById<View>(R.id.clPreset)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(settings(builtIn), settings(FilmSettings.buildPreset(null, null, builtIn.frameMode)))

        val saved = savedRow(popup)
        val preset = saved.item as Preset
        assertNotEquals(settings(builtIn), settings(preset))
        (saved.binding as SwipeItemBinding).swipeReveal.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(settings(preset), settings(FilmSettings.buildPreset(null, null, preset.frameMode)))
    }

    // The local list: the new-preset row, the saved presets newest first, then the built-in ones.
    @Test
    fun localListShowsSavedPresetsNewestFirst() {
        // "newer" gets updatedAt 5 against 1 for "mine", so it must come first.
        store("newer", 5L)
        val (_, popup) = openCameraPopup()
        waitUntil { popup.adapter.items.count { it is Preset } == 2 }
        val items = popup.adapter.items
        assertTrue(items.first() is AddItem)
        assertEquals(listOf("newer", "mine"), items.filterIsInstance<Preset>().map { it.id })
        // The built-in entries end the list in catalog order, each equal to its PresetCatalog
        // entry.
        assertEquals(PresetCatalog.presets, items.takeLast(PresetCatalog.presets.size))
    }
}
