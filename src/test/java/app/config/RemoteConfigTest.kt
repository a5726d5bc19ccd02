/*
 * Covers RemoteConfigFetcher's start-up and its readers, AnalyticsLogger events and the contact
 * button on DropActivity. Each config test first awaits RemoteConfigFetcher.mutex inside
 * runWithLooper, so start-up has finished before any value is read. Config keys come from
 * StringTable.decode, and the test compares values only through those keys. The analytics test
 * reads only events logged after its own starting count.
 */
package app.config

import android.content.Intent
import android.view.View
import app.OpenScreens
import app.player.AnalyticsLogger
import app.strings.StringTable
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.DropActivity
import app.runWithLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Remote config at start and its readers, analytics events, and the drop screen's contact button. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @get:Rule val screens = OpenScreens()

    @Test
    fun startupFetchSetsTheDefaultsAndReleasesTheReaders() {
        // The first use of the object runs the full start-up: settings, defaults, fetch and activate.
        runWithLooper { RemoteConfigFetcher.mutex.await() }
        // The settings passed here are the builder's defaults.
        runWithLooper { RemoteConfigInit(FirebaseRemoteConfigSettings.Builder().build()) }
        val config = RemoteConfigFetcher.remoteConfig
        // These checks read the defaults that start-up installs, through the same decoded keys.
        assertEquals(86400000L, config.getValue(StringTable.decode(-860488253577773L)).asLong())
        assertEquals(50L, config.getValue(StringTable.decode(-860754541550125L)).asLong())
        assertTrue(config.getValue(StringTable.decode(-860204785736237L)).asBoolean())
    }

    @Test
    fun configValuesReachTheirReaders() {
        runWithLooper { RemoteConfigFetcher.mutex.await() }
        val killed = StringTable.decode(-813801959070253L)
        // Defaults are set directly, so the readers' results can be checked without a fetch.
        RemoteConfigFetcher.remoteConfig.setDefaultsAsync(mapOf(
            StringTable.decode(-867020898834989L) to 3L,
            StringTable.decode(-866346588969517L) to true,
            StringTable.decode(-866690186353197L) to """{"versions":["$killed"]}"""))
        runWithLooper {
            assertEquals(3L, RemoteConfigFetcher.freeImportLimit())
            assertTrue(RemoteConfigFetcher.checkEnabled())
            assertEquals(listOf(killed), RemoteConfigFetcher.fetchVersions())
        }
    }

    @Test
    fun eventsGoToAnalytics() {
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events
        // Events logged by earlier tests stay in the list, so only the ones added after this count
        // are compared.
        val before = events.size
        AnalyticsLogger.logAction("export_done")
        AnalyticsLogger.logEvent(eventName = "frame_mode", params = android.os.Bundle().apply { putString("mode", "NONE") })
        assertEquals(listOf("export_done", "frame_mode"), events.drop(before).map { it.name })
        // The last event is frame_mode, and its bundle keeps the "mode" parameter.
        assertEquals("NONE", events.last().params.getString("mode"))
    }

    @Test
    fun dropScreenContactButtonOpensAMailChooser() {
        val drop = screens.open(Robolectric.buildActivity(DropActivity::class.java)).setup().get()
        drop.findViewById<View>(R.id.dropContact)!!.performClick()
        // The click is expected to start a chooser rather than a mail app directly.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(drop).nextStartedActivity.action)
    }
}
