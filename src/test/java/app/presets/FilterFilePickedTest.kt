package app.presets

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.config.RemoteConfigFetcher
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Importing a custom LUT filter from the import form's file picker: the picked LUT file becomes the form's imported filter. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterFilePickedTest {
    private val vm = FilterViewModel()

    @After
    fun stop() = vm.viewModelScope.cancel()

    // The remote config's start-up (its first reader is the strip's list) completes on the main looper, which is
    // reset between tests: let it complete while this test runs the looper.
    @Before
    fun configReady() = app.runWithLooper { withTimeout(15_000) { RemoteConfigFetcher.configReady.await() } }

    @Test
    fun pickedCubeFileOpensTheCreateForm() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "Teal.cube")
        file.writeText("LUT_3D_SIZE 2\n0 0 0\n0 0 1\n0 1 0\n0 1 1\n1 0 0\n1 0 1\n1 1 0\n1 1 1\n")
        FilterFilePicked { vm }.onActivityResult(Uri.fromFile(file))
        assertEquals(LoadState.WAIT_PREPARE, vm.loadState.value)
        val end = System.currentTimeMillis() + 15_000
        while (vm.loadState.value == LoadState.WAIT_PREPARE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(LoadState.FILTER_CREATE_FORM, vm.loadState.value)
        assertEquals("TEA", vm.currentFilter!!.shortName)
    }

    @Test
    fun nothingPickedLeavesTheFormIdle() {
        FilterFilePicked { vm }.onActivityResult(null)
        assertEquals(LoadState.IDLE, vm.loadState.value)
        assertNull(vm.currentFilter)
    }
}
