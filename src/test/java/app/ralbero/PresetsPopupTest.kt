package app.ralbero

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.presets.AuthViewModel
import com.pelnemex.super16.presets.Preset
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job 24: the presets popup opens on the local list, and a paywall message goes to its search hook. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PresetsPopupTest {
    @Test
    fun popupOpensOnTheLocalListAndHandsAMessageToSearch() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewModel = AuthViewModel()
        val searched = ArrayList<String>()
        // The screens' popups (CameraCallbacks, EditorBridge) differ only in these hooks.
        val popup = object : PresetsPopupBase(activity, false, viewModel) {
            override suspend fun loadPresets(): Serializable? = null
            override fun onPanelOpened() {}
            override fun onPresetSelected(preset: Preset) {}
            override fun onFileImported(file: File) {}
            override fun onPresetsChanged() {}
            override fun onSearchText(text: String) { searched.add(text) }
        }
        popup.showPopupWindow()
        ShadowLooper.idleMainLooper()
        assertTrue(popup.isShowing)
        // LOCAL: the list tabs show, the chooser's mode title does not.
        assertEquals(View.VISIBLE, popup.binding.primaryTab.visibility)
        assertEquals(View.GONE, popup.binding.modeTitle.visibility)

        GlobalScope.launch(Dispatchers.Main) { viewModel.errors.emit("subscribe") }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("subscribe"), searched)
    }
}
