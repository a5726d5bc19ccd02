package com.pelnemex.super16.ui

import android.Manifest
import android.app.Activity
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.support.v4.media.session.b_2
import android.view.View
import app.OpenScreens
import app.player.BlockState
import app.player.PurchaseManager
import app.player.TrialState
import app.player.fetchProductDetails
import app.strings.StringTable
import app.idleUntil
import app.runWithLooper
import app.super16.tasks.AppUtils
import app.super16.tasks.CameraClickListener
import org.robolectric.annotation.Config
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import app.ralbero.FilmSettings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.HidableCard
import com.pelnemex.super16.widget.PurchaseSelector
import strings.StringVault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.withTimeout

@RunWith(RobolectricTestRunner::class)
class LockCardTest {
    // Closed after the test, the screen leaves FilmSettings' listeners for the tests that follow.
    @get:Rule val screens = OpenScreens()

    // PurchaseManager outlives the test: later tests start unlocked again, with no plan fetched.
    @After
    fun unlock() {
        PurchaseManager._blockState.value = BlockState.UNBLOCKED
        PurchaseManager.billingFlowParams = null
        PurchaseManager.productDetails = null
        PurchaseManager._purchaseInfo.value = null
    }

    private fun openCamera(): Super16CameraActivity {
        b_2.processorSettings.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
        PurchaseManager._blockState.value = BlockState.UNBLOCKED
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controller = screens.open(Robolectric.buildActivity(Super16CameraActivity::class.java)).create()
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext).setSystemService(
            StringVault.decode(-129360265746989L, StringVault.table),
            controller.get().applicationContext.getSystemService(CameraManager::class.java),
        )
        val activity = controller.start().postCreate(null).resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.permissionsReady.complete(Unit)
        return activity
    }

    // The lock card's reset in a raw mode: the pro effects go back to 0 and the block check runs again, so the
    // lock lifts, the card goes and the record chip comes back.
    @Test
    fun lockCardResetInARawModeLiftsTheLock() {
        b_2.processorSettings.edit().putInt("frameMode", FrameMode.FILM_SUPER16MM_RAW.ordinal).commit()
        val activity = openCamera()
        // A pro effect, then a double tap on the preview: the block check locks silently.
        FilmSettings.halationIntensity.value = 0.5f
        val preview = activity.previewView!!
        val at = Rect().also { preview.getGlobalVisibleRect(it) }
        val t = SystemClock.uptimeMillis()
        for ((action, after) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 10L, MotionEvent.ACTION_DOWN to 100L, MotionEvent.ACTION_UP to 110L)) {
            val down = t + if (after < 100) 0 else 100
            preview.rootView.dispatchTouchEvent(MotionEvent.obtain(down, t + after, action, at.exactCenterX(), at.exactCenterY(), 0))
        }
        idleUntil { PurchaseManager.accessState.value == BlockState.SILENT_BLOCK }
        runWithLooper { PurchaseManager.restorePurchases() }
        assertEquals(BlockState.BLOCKED, PurchaseManager.accessState.value)
        assertFalse(activity.binding.recordChip.isEnabled)

        activity.binding.pauseCardContent.closeButton.performClick()
        idleUntil { PurchaseManager.accessState.value == BlockState.UNBLOCKED }
        assertEquals(0f, FilmSettings.halationIntensity.value)
        assertEquals(BlockState.UNBLOCKED, PurchaseManager.accessState.value)
        assertEquals(View.GONE, activity.binding.pauseCard.visibility)
        assertTrue(activity.binding.recordChip.isEnabled)
    }

    // The editor's lock bar on a picture in a locked mode: its Reset turns to the raw mode, which the picture's
    // reload keeps, so the lock lifts, the bar goes and Save comes back.
    @Test
    @Config(qualifiers = "w393dp-h851dp-port-xhdpi")
    fun editorLockBarResetOnAPictureLiftsTheLock() {
        b_2.processorSettings.edit().putInt("frameMode", FrameMode.FILM_SUPER16_BOLEX.ordinal).commit()
        PurchaseManager._blockState.value = BlockState.UNBLOCKED
        val editor = screens.editorOnAPicture().get()
        idleUntil { PurchaseManager.accessState.value == BlockState.SILENT_BLOCK }
        runWithLooper { PurchaseManager.restorePurchases() }
        val bar = editor.getBinding().optionsCard!!
        idleUntil { bar.isShown }
        assertEquals(BlockState.BLOCKED, PurchaseManager.accessState.value)
        assertFalse(editor.getBinding().exportButton.isEnabled)

        // A tap on the bar's Reset, through the window.
        val reset = editor.getBinding().exportBar.cancelButton
        val at = Rect().also { assertTrue(reset.getGlobalVisibleRect(it)) }
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            reset.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + action * 10L, action, at.exactCenterX(), at.exactCenterY(), 0))
        }
        idleUntil { PurchaseManager.accessState.value == BlockState.UNBLOCKED }
        // A moment later the picture has reloaded, and the mode and the lock hold.
        repeat(100) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(FrameMode.FILM_SUPER16MM_RAW, editor.frameModeFlow.replayCache.last())
        assertEquals(BlockState.UNBLOCKED, PurchaseManager.accessState.value)
        assertFalse(bar.isShown)
        assertTrue(editor.getBinding().exportButton.isEnabled)
    }

    // Buying from the camera screen: the billing start-up fetches the plan Play offers and its price;
    // a locked frame mode fills the lock card; its surface starts a billing flow for that plan, which
    // the unpaid stand-in ends without a purchase.
    @Test
    fun lockedFrameModeFillsTheLockCardAndBuyingEndsUnpaid() {
        // Play offers the default plan; PurchaseManager's own start-up (StreamCoroutine) connects,
        // fetches its details, builds the flow and the price, restores, then signals ready.
        PurchaseManager.billingClient.addProduct(ProductDetails("""{"productId":"${TrialState.DEFAULT.productId}",
            "subscriptionOfferDetails":[{"offerToken":"o","pricingPhases":[{"priceAmountMicros":59990000,
            "priceCurrencyCode":"EUR","formattedPrice":"59,99 €"}]}]}"""))
        runWithLooper { withTimeout(20000) { PurchaseManager.ioDispatcher.await() } }
        // The start-up runs once a process: where an earlier test ran it (and reset what it left), the flow and the
        // price are fetched again as the start-up fetches them.
        if (PurchaseManager.billingFlowParams == null) runWithLooper {
            PurchaseManager.billingFlowParams = kotlinx.coroutines.coroutineScope { fetchProductDetails() }
            PurchaseManager.updatePurchaseState()
        }
        assertTrue(PurchaseManager.billingReady.get())
        assertNotNull(PurchaseManager.billingFlowParams)
        val price = PurchaseManager.priceState.value!!
        assertEquals("59,99 €", price.annualPrice)
        assertTrue(price.isSemiAnnual)

        val activity = openCamera()
        activity.frameModeFlow.tryEmit(FrameMode.FILM_16MM_RAW)
        // The pipeline runs updateBlockState; the access collector posts onAccessStateChanged.
        val card = activity.binding.pauseCardContent
        idleUntil { card.titleText.text.toString() == activity.getString(R.string.locked_title) }
        // Before the first restore the lock is silent: the card is filled but stays hidden.
        assertEquals(BlockState.SILENT_BLOCK, PurchaseManager.accessState.value)
        assertEquals(activity.getString(R.string.locked_message), card.messageText.text.toString())
        assertEquals(8, (shadowOf(card.actionButton).onClickListener as CameraClickListener).action)
        assertEquals(View.GONE, activity.binding.pauseCard.visibility)
        // The price is known: no spinner on the card, and the price panel holds the fetched price.
        assertEquals(View.GONE, card.progress.visibility)
        assertEquals(price, activity.overlayListener)
        // The restore finds nothing: the lock turns BLOCKED and the card shows.
        runWithLooper { PurchaseManager.restorePurchases() }
        assertEquals(BlockState.BLOCKED, PurchaseManager.accessState.value)
        assertEquals(View.VISIBLE, activity.binding.pauseCard.visibility)
        assertEquals(activity.getString(R.string.blocked_title), card.titleText.text.toString())
        assertEquals(activity.getString(R.string.blocked_message), card.messageText.text.toString())
        assertFalse(activity.binding.recordChip.isEnabled)

        // Buying runs the fetched plan's billing flow; the stand-in answers it with ITEM_UNAVAILABLE.
        val analytics = FirebaseAnalytics.getInstance(activity)
        val before = analytics.events.size
        card.cardSurface.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing is unlocked.
        val launched = StringTable.decode(-802751008217645L) + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
        assertTrue(analytics.events.drop(before).any { it.name == launched })
        assertNotEquals(BlockState.UNBLOCKED, PurchaseManager.accessState.value)
        assertFalse(PurchaseManager.purchaseAllowed.value)

        // The paywall, opened with the price the screen holds, shows the fetched plan's price.
        val host = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        AppUtils.showSubscribeDialog(host, "search", false, activity.overlayListener, HidableCard(host, null), null)
        shadowOf(Looper.getMainLooper()).idle()
        val paywall = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.progress_loading)!!.visibility)
        assertEquals("59,99 €", paywall.findViewById<PurchaseSelector>(R.id.selector_purchase)!!.vb.annualPriceText.text.toString())
    }
}
