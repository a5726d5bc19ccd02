package app.presets

import android.net.Uri
import android.os.Looper
import app.config.FilterRepository
import app.config.RemoteConfigFetcher
import app.filter.CustomFilterItem
import app.filter.NormalModeItem
import app.filter.NumberedSource
import app.player.CoroutineScopeHolder
import app.player.LutBuildJob
import app.render.VideoRenderer
import com.pelnemex.super16.data.entities.CustomFilterEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The filter strip, importing a LUT file as a custom filter, deleting one. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomFilterJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val models = mutableListOf<FilterViewModel>()

    // Each test's view model stops its jobs, so none of them answers the next test's list changes.
    private fun model() = FilterViewModel().also { models.add(it) }

    // The database outlives a test in this JVM: each test starts from empty tables (off the main thread).
    @Before
    fun emptyDatabase() {
        java.util.concurrent.Executors.newSingleThreadExecutor().submit { FilterRepository.database.clearAllTables() }.get()
    }

    // The remote config's start-up (its first reader is the strip's list) completes on the main looper, which is
    // reset between tests: let it complete while this test runs the looper.
    @Before
    fun configReady() = app.runWithLooper { withTimeout(15_000) { RemoteConfigFetcher.configReady.await() } }

    @After
    fun stopModels() = models.forEach { it.viewModelScope.cancel() }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    // The import posts its failure notice to the main thread, so it runs off it while the test pumps the looper.
    private fun <T> offMain(block: suspend CoroutineScope.() -> T): T {
        val job = GlobalScope.async(Dispatchers.IO, block = block)
        waitFor("background job") { job.isCompleted }
        return runBlocking { job.await() }
    }

    private fun cubeFile(name: String): File {
        // A 2-point cube that swaps red and blue.
        val file = File(context.cacheDir, name)
        file.writeText("LUT_3D_SIZE 2\n0 0 0\n0 0 1\n0 1 0\n0 1 1\n1 0 0\n1 0 1\n1 1 0\n1 1 1\n")
        return file
    }

    private fun importAndSave(vm: FilterViewModel, file: File): CustomFilterEntity = offMain {
        importFilterFile(this, Uri.fromFile(file), vm)
        importCustomFilter(vm.currentFilter!!, "Warm look", "wrm", vm, null)!!
    }

    private fun lut(item: app.filter.CameraPreset): ByteArray {
        var out: ByteArray? = null
        runBlocking { LutBuildJob(item).produce(FlowCollector { out = it }) }
        return out!!
    }

    @Test
    fun stripListsTheStocksAndASelectionReachesTheRenderersLut() {
        val vm = model()
        waitFor("strip list") { vm.filters.value.any { it is NumberedSource && it.enabled } }
        val list = vm.filters.value
        assertTrue(list[1] is NormalModeItem)
        assertEquals(1, list.filterIsInstance<NumberedSource>().first().position)

        // Selecting normal mode (preset position 0) saves its id; the screen hands the selection on.
        val preset = app.preset.PresetManager.parsePreset(null).apply { filterId = null; currentFilterPosition = 0 }
        vm.applyPreset(preset)
        waitFor("saved selection") { FilterViewModel.getCurrentFilterId() == vm.defaultFilter.listId }
        assertTrue(vm.selectedFilter is NormalModeItem)
        VideoRenderer.latestBytes = null
        CoroutineScopeHolder.release(vm.selectedFilter)
        waitFor("renderer LUT") { VideoRenderer.latestBytes != null }
        assertArrayEquals(lut(NormalModeItem()), VideoRenderer.latestBytes)
        VideoRenderer.latestBytes = null
    }

    @Test
    fun importedLutFileIsPreviewedSavedAndSelected() {
        val vm = model()
        offMain { importFilterFile(this, Uri.fromFile(cubeFile("Warm.cube")), vm) }
        assertEquals(LoadState.FILTER_CREATE_FORM, vm.loadState.value)
        val read = vm.loadState.value.filter!!
        assertEquals(listOf("Warm", "WAR"), listOf(read.name, read.shortName))
        assertNotNull(read.preview)

        val saved = offMain { importCustomFilter(read, "Warm look", "wrm", vm, null)!! }
        assertEquals("WRM", saved.code)
        val stored = runBlocking { FilterRepository.database.customFilterDao().getCustomFilterById(saved.id) }
        assertEquals(saved, stored!!.entity)
        // The new filter joins the strip and, being the pending one, becomes the selection.
        // Selected at once when listed; the pending id is cleared just after.
        waitFor("selected import") { FilterViewModel.getCurrentFilterId() == saved.id && vm.lastFilterId == null }
        assertTrue(vm.filters.value.any { it is CustomFilterItem && it.id == saved.id })
        // Its LUT is built from the stored strip: the cube swaps red and blue, so pure red comes out blue.
        val red = lut(vm.filters.value.first { it is CustomFilterItem && it.id == saved.id }).copyOfRange(63 * 3, 64 * 3)
        assertEquals(listOf(0, 0, 255), red.map { it.toInt() and 255 })
    }

    // A list without the saved filter sends the default one, but a pending import that the list holds is selected
    // at once, so the list that follows straight after (the import's count update) keeps it.
    @Test
    fun aListedPendingImportStaysSelectedThroughTheNextList() {
        val vm = model()
        waitFor("strip list") { vm.filters.value.any { it is NumberedSource && it.enabled } }
        val list = vm.filters.value + CustomFilterItem(CustomFilterEntity("kept", false, 0, "Kept", "KPT", 1, 0, emptySet(), "me", ByteArray(64)))
        FilterViewModel.dispatchFilter("gone")
        vm.lastFilterId = "kept"
        runBlocking { repeat(2) { PresetListCollector(vm).invoke(list) } }
        assertEquals("kept", FilterViewModel.getCurrentFilterId())
    }

    @Test
    fun aFileThatIsNoLutEndsTheImportWithoutAFilter() {
        val vm = model()
        val file = File(context.cacheDir, "notes.cube").apply { writeText("hello") }
        offMain { importFilterFile(this, Uri.fromFile(file), vm) }
        assertEquals(LoadState.IDLE, vm.loadState.value)
        assertNull(vm.currentFilter)
        assertEquals(context.getString(com.pelnemex.super16.R.string.filter_import_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customFilterOverTheFreeImportLimitIsLockedInTheStrip() {
        val vm = model()
        val data = importAndSave(vm, cubeFile("Cold.cube")).data
        val free = CustomFilterEntity("free", false, 0, "Free", "FRE", 1, 0, emptySet(), "me", data)
        val counted = CustomFilterEntity("over", false, 1, "Over", "OVR", 1, 0, emptySet(), "me", data)
        val external = CustomFilterEntity("ext", true, 0, "Ext", "EXT", 1, 0, emptySet(), "me", data)
        // Off the main thread: the free-import limit waits for the remote config, which completes there.
        val items = offMain { mapFilters(vm, listOf(free, counted, external)) }
            .filterIsInstance<CustomFilterItem>().associate { it.id to it.enabled }
        // Unpaid, the remote free-import limit reads 0: a count above it, or an external filter, locks.
        assertEquals(mapOf("free" to true, "over" to false, "ext" to false), items)
    }

    @Test
    fun deletingACustomFilterRemovesItsRowsAndSelectsTheNextFilter() {
        val vm = model()
        val saved = importAndSave(vm, cubeFile("Gone.cube"))
        waitFor("listed import") { vm.filters.value.any { it is CustomFilterItem && it.id == saved.id } }
        // The import's download count runs on in the repository's scope and inserts the row again: let it end first.
        waitFor("import count") { FilterRepository.scope.coroutineContext[kotlinx.coroutines.Job]!!.children.none() }
        val list = vm.filters.value
        val item = list.first { it is CustomFilterItem && it.id == saved.id } as CustomFilterItem
        val next = list[list.indexOf(item) + 1]

        @Suppress("UNCHECKED_CAST")
        val delete = InsertCustomFilterAction(vm, item, null) as suspend CoroutineScope.() -> Unit
        offMain { delete() }
        assertNull(runBlocking { FilterRepository.database.customFilterDao().getCustomFilterById(saved.id) })
        waitFor("next selection") { FilterViewModel.getCurrentFilterId() == next.listId }
        waitFor("strip without it") { vm.filters.value.none { it is CustomFilterItem && it.id == saved.id } }
    }
}
