/*
 * Feeds .sp16 files to the import through content URIs registered on Robolectric's content
 * resolver. Each test then checks what was applied and what the preset table holds. A good file is
 * the PresetFormat header, a newline, then the default preset's Gson JSON passed through dsd.a.
 * The helper import runs ImportPresetCoroutine on IO while idling the main looper, and the last
 * two tests start from the screen entries instead: d_2.importPresetFromIntent and the camera
 * activity opened with the file while unpaid.
 */
package app.ralbero

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.hardware.camera2.CameraManager
import android.support.v4.media.session.b_2
import android.view.View
import app.player.PurchaseManager
import app.player.TrialState
import com.android.billingclient.api.ProductDetails
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import org.junit.Assert.assertNotNull
import kotlinx.coroutines.withTimeout
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import strings.StringVault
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

    /**
     * Each URI is registered with its own byte stream, so a test picks a file without one on disk.
     * The name only keeps the URIs apart.
     */
    private fun picked(name: String, bytes: ByteArray): Intent {
        val uri = Uri.parse("content://picked/$name.sp16")
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        return Intent().setData(uri)
    }

    // The import works off the main thread and applies on it, so the main looper runs meanwhile.
    @OptIn(DelicateCoroutinesApi::class)
    private fun import(intent: Intent): List<Preset> {
        // applied collects every preset the coroutine hands to its callback. The list is returned
        // after 10 000 ms even if the job has not finished.
        val applied = mutableListOf<Preset>()
        val job = GlobalScope.launch(Dispatchers.IO) { ImportPresetCoroutine(context, intent) { applied += it } }
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        return applied
    }

    /**
     * Runs on its own single-thread executor because Room rejects the query on the main thread.
     * DatabaseTask is called directly with a SELECT over all presets, and each row is read as a
     * PresetSettings name.
     */
    private fun storedIds(): List<String> = Executors.newSingleThreadExecutor().submit<List<String>> {
        val dao = AppDatabase.getDatabase(context).presetDao()
        (DatabaseTask(12, dao, RoomSQLiteQuery.acquire("SELECT * FROM preset", 0)).call() as List<*>)
            .map { (it as PresetSettings).name }
    }.get()

    @Test
    fun importedPresetIsStoredAndApplied() {
        val json = PresetFormat.gson.toJson(PresetManager.parsePreset(null)).toByteArray()
        // Header, newline, then the JSON passed through dsd.a is the layout the import accepts.
        val applied = import(picked("good", PresetFormat.header + "\n".toByteArray() + dsd.a(json)))
        assertEquals(1, applied.size)
        // The applied preset's id is looked for among the names storedIds returns, which ties the
        // applied preset to a stored row.
        assertTrue(applied.single().id in storedIds())
    }

    @Test
    fun fileWithoutThePresetHeaderIsRefused() {
        val before = storedIds()
        // The file starts with "NOPE" rather than the header. Nothing may be applied, and the
        // table must stay as it was.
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
        d_2.importPresetFromIntent(activity, viewModel, picked("entry", PresetFormat.header + "\n".toByteArray() + dsd.a(json))) { applied += it }
        val end = System.currentTimeMillis() + 10_000
        // Loops until both the preset has been applied and loadState is back at IDLE, or 10 000 ms
        // pass, since the two can happen at different times.
        while ((applied.isEmpty() || viewModel.loadState.value != LoadState2.IDLE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, applied.size)
        assertEquals(LoadState2.IDLE, viewModel.loadState.value)
    }

    // A .sp16 file opened with the camera screen waits for the billing start-up, which ends once Play
    // lists the app's plan (the stand-in lists what the test adds); unpaid, the subscribe dialog opens
    // instead of the import.
    @Test
    fun fileOpenedWithTheCameraUnpaidOpensTheSubscribeDialog() {
        // Adds one plan with the default trial product id and a single price phase, so the billing
        // start-up has a product to list.
        PurchaseManager.billingClient.addProduct(ProductDetails("""{"productId":"${TrialState.DEFAULT.productId}",
            "subscriptionOfferDetails":[{"offerToken":"o","pricingPhases":[{"priceAmountMicros":59990000,
            "priceCurrencyCode":"EUR","formattedPrice":"59,99 €"}]}]}"""))
        // Waits up to 20 000 ms for the billing start-up to finish before the activity is built.
        app.runWithLooper { withTimeout(20_000) { PurchaseManager.ioDispatcher.await() } }
        // commit writes the two first-run flags synchronously, so the activity created next reads
        // them as false.
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
        val json = PresetFormat.gson.toJson(PresetManager.parsePreset(null)).toByteArray()
        val opened = picked("opened", PresetFormat.header + "\n".toByteArray() + dsd.a(json))
            .setAction(Intent.ACTION_VIEW).setClass(context, Super16CameraActivity::class.java)
        val before = storedIds()
        val controller = Robolectric.buildActivity(Super16CameraActivity::class.java, opened).create()
        // Registers the application's CameraManager on the activity's base context under the
        // service name from StringVault. This happens before start, so a lookup of that service on
        // the activity's context returns it.
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext).setSystemService(
            StringVault.decode(-129360265746989L, StringVault.table),
            controller.get().applicationContext.getSystemService(CameraManager::class.java),
        )
        controller.start().postCreate(null).resume().visible()
        val end = System.currentTimeMillis() + 10_000
        // Polls until the latest dialog contains selector_purchase, sleeping 20 ms and idling the
        // main looper each time, for up to 10 000 ms.
        while (ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.selector_purchase) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.selector_purchase))
        // The preset table is unchanged, so the opened file was not imported.
        assertEquals(before, storedIds())
        // The dialog is dismissed and the activity driven to destroyed, so nothing from this test
        // stays open.
        ShadowDialog.getLatestDialog().dismiss()
        controller.pause().stop().destroy()
    }
}
