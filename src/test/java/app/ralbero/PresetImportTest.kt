package app.ralbero

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import app.OpenScreens
import app.presets.AuthViewModel
import app.presets.LoadState2
import com.bumptech.glide.d_2
import androidx.room.RoomSQLiteQuery
import app.core.DatabaseTask
import app.preset.PresetManager
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.presets.Preset
import ffdl.dsd
import java.io.ByteArrayInputStream
import java.util.concurrent.Executors
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presetio.PresetFormat
import settings.PresetSettings

/** A picked .sp16 file is stored as a preset and applied; a damaged one is refused. */
@RunWith(RobolectricTestRunner::class)
class PresetImportTest {
    @get:Rule val screens = OpenScreens()


    private val context = RuntimeEnvironment.getApplication()

    private fun picked(name: String, bytes: ByteArray): Intent {
        val uri = Uri.parse("content://picked/$name.sp16")
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        return Intent().setData(uri)
    }

    // The import works off the main thread and applies on it, so the main looper runs meanwhile.
    @OptIn(DelicateCoroutinesApi::class)
    private fun import(intent: Intent): List<Preset> {
        val applied = mutableListOf<Preset>()
        val job = GlobalScope.launch(Dispatchers.IO) { ImportPresetCoroutine(context, intent) { applied += it } }
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        return applied
    }

    private fun storedIds(): List<String> = Executors.newSingleThreadExecutor().submit<List<String>> {
        val dao = AppDatabase.getDatabase(context).presetDao()
        (DatabaseTask(12, dao, RoomSQLiteQuery.acquire("SELECT * FROM preset", 0)).call() as List<*>)
            .map { (it as PresetSettings).name }
    }.get()

    @Test
    fun importedPresetIsStoredAndApplied() {
        val json = PresetFormat.gson.toJson(PresetManager.parsePreset(null)).toByteArray()
        val applied = import(picked("good", PresetFormat.header + "\n".toByteArray() + dsd.a(json)))
        assertEquals(1, applied.size)
        assertTrue(applied.single().id in storedIds())
    }

    @Test
    fun fileWithoutThePresetHeaderIsRefused() {
        val before = storedIds()
        val applied = import(picked("damaged", "NOPE\n".toByteArray() + byteArrayOf(1, 2, 3)))
        assertTrue(applied.isEmpty())
        assertEquals(before, storedIds())
    }

    // The screens' entry: the import runs on the activity's scope and the wait state ends IDLE.
    @Test
    fun screenEntryAppliesThePickedFileAndEndsIdle() {
        val activity = screens.open(Robolectric.buildActivity(ComponentActivity::class.java)).setup().get()
        val viewModel = AuthViewModel()
        val json = PresetFormat.gson.toJson(PresetManager.parsePreset(null)).toByteArray()
        val applied = mutableListOf<Preset>()
        d_2.q(activity, viewModel, picked("entry", PresetFormat.header + "\n".toByteArray() + dsd.a(json))) { applied += it }
        val end = System.currentTimeMillis() + 10_000
        while ((applied.isEmpty() || viewModel.loadState.value != LoadState2.IDLE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, applied.size)
        assertEquals(LoadState2.IDLE, viewModel.loadState.value)
    }
}
