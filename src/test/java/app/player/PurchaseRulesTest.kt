package app.player

import android.app.Activity
import app.OpenScreens
import app.config.AccessChecker
import app.config.RemoteConfigFetcher
import app.filter.CameraPreset
import app.filter.CustomFilterItem
import app.ralbero.FilmSettings
import app.strings.StringTable
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.ui.DropActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.super16.tasks.AppStartupSuspend
import app.super16.tasks.ErrorReportingCoroutine
import app.runWithLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Purchase and lock rules, the restore, and the remote kill switch that drops the app. */
@RunWith(RobolectricTestRunner::class)
class PurchaseRulesTest {
    @get:Rule val screens = OpenScreens()

    private val plain = object : CameraPreset("plain", null) {}

    private fun filter(external: Boolean, imports: Long) = CustomFilterItem(
        CustomFilterEntity("f", external, imports, "name", "code", 0L, 0L, emptySet(), "me", ByteArray(0))
    )

    @Before
    fun reset() {
        // The object lives on between tests: let its own start-up restore finish, then start clean.
        runWithLooper {
            RemoteConfigFetcher.configReady.await()
            PurchaseManager.scope.coroutineContext[Job]!!.children.forEach { it.join() }
        }
        // Screens of earlier tests in this JVM may still listen; these tests have none.
        FilmSettings.listeners.clear()
        PurchaseManager._blockState.value = BlockState.UNBLOCKED
        PurchaseManager.skipSilentBlock = false
        PurchaseManager.pendingPurchase = false
        PurchaseManager.billingFlowParams = null
        FilmSettings.x.value = 0f
    }

    @Test
    fun lockedFrameModeBlocksAndBuyingEndsUnpaid() {
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        runWithLooper { PurchaseManager.updateBlockState(FrameMode.FILM_16MM_RAW, plain) }
        // Before the first restore the lock is silent; the reason names the frame mode.
        assertEquals(BlockState.SILENT_BLOCK, PurchaseManager.accessState.value)
        assertTrue(PurchaseManager.priceText.value!!.isNotEmpty())

        // A flow for the default product, as ProductDetailsFetcher builds it once Play answers.
        val details = ProductDetails("""{"productId":"${TrialState.DEFAULT.productId}"}""")
        PurchaseManager.billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken("o").build())).build()
        val events = FirebaseAnalytics.getInstance(activity).events.size
        var blocked = 0
        PurchaseManager.startPurchase(activity) { blocked++ }
        assertTrue(FirebaseAnalytics.getInstance(activity).events.size > events)
        // The unpaid stand-in does not start the flow: the caller's billing-blocked callback runs.
        assertEquals(1, blocked)
        runWithLooper { PurchaseManager.restorePurchases() }
        assertEquals(BlockState.BLOCKED, PurchaseManager.blockState.value)
        assertFalse(PurchaseManager.purchaseAllowed.value)
        // The community features stay closed with it.
        assertFalse(AccessChecker.isAllowed())
    }

    @Test
    fun lockRules() {
        runWithLooper {
            // Free: an unlocked frame mode, a plain item, default sliders.
            PurchaseManager.skipSilentBlock = true
            PurchaseManager.updateBlockState(FrameMode.FILM_16X9, plain)
            assertEquals(BlockState.UNBLOCKED, PurchaseManager.accessState.value)
            for (mode in PurchaseManager.lockedFrameModes) {
                PurchaseManager.updateBlockState(mode, plain)
                assertEquals(mode.name, BlockState.BLOCKED, PurchaseManager.accessState.value)
            }
            // A film-effect slider in use locks any mode.
            FilmSettings.x.value = 0.5f
            PurchaseManager.updateBlockState(FrameMode.FILM_16X9, plain)
            assertEquals(BlockState.BLOCKED, PurchaseManager.accessState.value)
            FilmSettings.x.value = 0.0005f
            PurchaseManager.updateBlockState(FrameMode.FILM_16X9, plain)
            assertEquals(BlockState.UNBLOCKED, PurchaseManager.accessState.value)
            // External filters are locked; imported ones only past the free limit.
            assertFalse(PurchaseManager.isLocked(plain))
            assertTrue(PurchaseManager.shouldBlock(filter(external = true, imports = 0)))
            val limit = RemoteConfigFetcher.freeImportLimit()
            assertFalse(PurchaseManager.isLocked(filter(external = false, imports = limit)))
            assertTrue(PurchaseManager.isLocked(filter(external = false, imports = limit + 1)))
        }
    }

    @Test
    fun killSwitchVersionDropsTheApp() {
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        val killed = StringTable.decode(-813801959070253L)
        RemoteConfigFetcher.remoteConfig.setDefaultsAsync(
            mapOf(StringTable.decode(-866690186353197L) to """{"versions":["$killed"]}"""))
        runWithLooper { StartupChecker(activity, Ref.BooleanRef()).check() }
        assertEquals(DropActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Reset is the free way out of a lock that a film-effect slider set. */
    @Test
    fun resetLiftsTheEffectLock() = runWithLooper {
        PurchaseManager.skipSilentBlock = true
        FilmSettings.lightLeakRedStatic.value = 0.4f
        PurchaseManager.updateBlockState(FrameMode.FILM_16X9, plain)
        assertEquals(BlockState.BLOCKED, PurchaseManager.accessState.value)
        FilmSettings.resetToFactory()
        PurchaseManager.updateBlockState(FrameMode.FILM_16X9, plain)
        assertEquals(BlockState.UNBLOCKED, PurchaseManager.accessState.value)
    }
    /**
     * The restore from a screen's resume: AppStartupSuspend runs it and finds nothing, so a silent lock turns
     * BLOCKED (WAIT while a purchase is pending); the price refresh absorbs failures.
     */
    @Test
    fun resumeRefreshRestores() {
        PurchaseManager._blockState.value = BlockState.SILENT_BLOCK
        @Suppress("UNCHECKED_CAST")
        val refresh = AppStartupSuspend(2, null) as suspend CoroutineScope.() -> Unit
        @Suppress("UNCHECKED_CAST")
        val priceRefresh = ErrorReportingCoroutine(2, null) as suspend CoroutineScope.() -> Unit
        runWithLooper { coroutineScope { refresh(); priceRefresh() } }
        assertEquals(BlockState.BLOCKED, PurchaseManager.accessState.value)
        PurchaseManager.pendingPurchase = true
        PurchaseManager._blockState.value = BlockState.SILENT_BLOCK
        runWithLooper { coroutineScope { refresh() } }
        assertEquals(BlockState.WAIT, PurchaseManager.accessState.value)
    }
}
