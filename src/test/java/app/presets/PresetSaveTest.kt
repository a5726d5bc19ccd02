/*
 * Saves presets through PresetOverwriteLauncher and reads the preset table back. A titled preset
 * yields a true result and a stored row; a 100-character title yields false and no row with its
 * id.
 */
package app.presets

import androidx.room.RoomSQLiteQuery
import app.core.DatabaseTask
import app.ralbero.PresetCatalog
import app.ralbero.toPreset
import app.runWithLooper
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.presets.Preset
import java.util.concurrent.Executors
import kotlinx.coroutines.coroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.PresetSettings

/** The presets popup saves a titled preset (PresetListActions 6 -> PresetOverwriteLauncher = PresetSaveJob). */
@RunWith(RobolectricTestRunner::class)
class PresetSaveTest {

    private fun save(preset: Preset): Any? {
        val viewModel = AuthViewModel()
        var saved: Any? = null
        // The launcher is invoked with the running scope, and its callback stores the result, so
        // save returns null if the callback never runs.
        runWithLooper { coroutineScope { PresetOverwriteLauncher(null, false, viewModel, preset) { saved = it; Unit }(this) } }
        return saved
    }

    /**
     * The query runs on a separate single-thread executor, and get() blocks until its rows come
     * back.
     */
    private fun savedRows(): List<*> = Executors.newSingleThreadExecutor().submit<List<*>> {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).presetDao()
        // The DatabaseTask result is cast to a list; savedRow then casts each element to
        // PresetSettings.
        DatabaseTask(12, dao, RoomSQLiteQuery.acquire("SELECT * FROM preset", 0)).call() as List<*>
    }.get()

    // The stored preset JSON is read back under the string vault's placeholder keys, so only the row's
    // own columns (its id) are compared here.
    private fun savedRow(id: String) = savedRows().map { it as PresetSettings }.firstOrNull { it.name == id }

    @Test
    fun titledPresetJoinsTheLocalList() {
        assertEquals(true, save(PresetCatalog.presets[1].toPreset().copy(id = "mine", presetTitle = "My look")))
        assertNotNull(savedRow("mine"))
    }

    @Test
    fun titleOfHundredCharactersIsNotSaved() {
        assertEquals(false, save(PresetCatalog.presets[1].toPreset().copy(id = "long", presetTitle = "x".repeat(100))))
        // A rejected title must leave no row behind, not only report false.
        assertNull(savedRow("long"))
    }
}
