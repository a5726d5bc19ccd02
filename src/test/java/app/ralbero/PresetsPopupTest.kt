/*
 * Tests the shared popup base through an anonymous subclass whose hooks only record what they
 * receive. Selected presets go into `selected` and search text into `searched`, while loadPresets
 * returns null. The popup is shown over a plain AppCompatActivity opened through the OpenScreens
 * rule. The tests then wait on the adapter or idle the main looper, and check the recorded calls
 * and the visibility of views.
 */
package app.ralbero

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.OpenScreens
import app.core.DatabaseTask
import com.pelnemex.super16.R
import app.presets.AuthViewModel
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.presets.AddItem
import com.pelnemex.super16.presets.PredefinedPreset
import com.pelnemex.super16.presets.Preset
import java.io.File
import java.io.Serializable
import java.util.concurrent.Executors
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
import settings.PresetSettings
import org.robolectric.shadows.ShadowLooper

/** The presets popup opens on the local list, and a paywall message goes to its search hook. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PresetsPopupTest {
    /**
     * Activity controllers are opened through this rule.
     */
    @get:Rule val screens = OpenScreens()

    /**
     * Filled by onSearchText in call order; checked in
     * popupOpensOnTheLocalListAndHandsAMessageToSearch.
     */
    private val searched = ArrayList<String>()
    /**
     * Filled by onPresetSelected in call order.
     */
    private val selected = ArrayList<Preset>()

    // The screens' popups (CameraCallbacks, EditorBridge) differ only in these hooks.
    private fun open(viewModel: AuthViewModel): PresetsPopupBase {
        val activity = screens.open(Robolectric.buildActivity(AppCompatActivity::class.java)).setup().get()
        val popup = object : PresetsPopupBase(activity, false, viewModel) {
            override suspend fun loadPresets(): Serializable? = null
            override fun onPanelOpened() {}
            override fun onPresetSelected(preset: Preset) { selected.add(preset) }
            override fun onFileImported(file: File) {}
            override fun onPresetsChanged() {}
            override fun onSearchText(text: String) { searched.add(text) }
        }
        // Shown without an anchor view, unlike the camera screen's popup.
        popup.showPopupWindow()
        return popup
    }

    @Test
    fun localListShowsTheNewPresetRowTheSavedPresetsAndTheBuiltInOnesAndATapSelectsOne() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).presetDao()
        val saved = PresetSettings("mine", null, 1L, PresetCatalog.defaultPreset.copy(id = "mine"), false)
        // Clears the tables and stores "mine" on an executor thread, with get() blocking until
        // both are done, so the popup's first load sees exactly that row.
        Executors.newSingleThreadExecutor().submit {
            (dao.database as AppDatabase).clearAllTables()
            DatabaseTask(11, dao, saved).call()
        }.get()
        val popup = open(AuthViewModel())
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for the first load to fill the adapter, idling the main looper every 20
        // ms. On timeout the assertions below fail.
        while (popup.adapter.items.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val items = popup.adapter.items
        assertTrue(items.first() is AddItem)
        assertEquals(listOf("mine"), items.filterIsInstance<Preset>().map { it.id })
        // The built-in rows are the catalog entries, all of them and in catalog order.
        assertEquals(PresetCatalog.presets, items.filterIsInstance<PredefinedPreset>())

        // Tapping a built-in row hands its preset to the screen's onPresetSelected.
        val list = popup.binding.rvPresets
        // The exact 1080 x 4000 measure and layout create the row view holders; rows that were
        // never laid out have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(items.indexOfFirst { it is PredefinedPreset })!!
        row.itemView.findViewById<View>(R.id.clPreset)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Exactly one selection is recorded, compared by title with the first catalog preset,
        // because the first PredefinedPreset row holds that entry.
        assertEquals(listOf(PresetCatalog.presets[0].toPreset().presetTitle), selected.map { it.presetTitle })
    }

    @Test
    fun popupOpensOnTheLocalListAndHandsAMessageToSearch() {
        val viewModel = AuthViewModel()
        val popup = open(viewModel)
        ShadowLooper.idleMainLooper()
        assertTrue(popup.isShowing)
        // LOCAL: the list tabs show, the chooser's mode title does not.
        assertEquals(View.VISIBLE, popup.binding.primaryTab.visibility)
        assertEquals(View.GONE, popup.binding.modeTitle.visibility)

        // Emitted on the main dispatcher, so it runs on the next idle of Robolectric's main
        // looper. The popup passes the emitted text to onSearchText, so `searched` holds exactly
        // that message.
        GlobalScope.launch(Dispatchers.Main) { viewModel.errors.emit("subscribe") }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("subscribe"), searched)
    }
}
