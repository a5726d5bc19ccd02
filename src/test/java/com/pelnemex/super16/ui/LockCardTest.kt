package com.pelnemex.super16.ui

import android.Manifest
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.support.v4.media.session.b_2
import android.view.View
import app.player.BlockState
import app.player.PurchaseManager
import app.player.TrialState
import app.strings.StringTable
import app.runWithLooper
import app.super16.tasks.CameraClickListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import strings.StringVault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

@RunWith(RobolectricTestRunner::class)
class LockCardTest {
    // PurchaseManager outlives the test: later tests start unlocked again.
    @After
    fun unlock() {
        PurchaseManager._blockState.value = BlockState.UNBLOCKED
    }

    // Job 39 from the camera screen: a locked frame mode fills the lock card; its surface starts a
    // billing flow that the unpaid stand-in ends without a purchase.
    @Test
    fun lockedFrameModeFillsTheLockCardAndBuyingEndsUnpaid() {
        b_2.c.edit().putBoolean("firstrun", false).putBoolean("firstrun 3.0.5", false).commit()
        PurchaseManager._blockState.value = BlockState.UNBLOCKED
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(Super16CameraActivity::class.java).create()
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext).setSystemService(
            StringVault.decode(-129360265746989L, StringVault.table),
            controller.get().applicationContext.getSystemService(CameraManager::class.java),
        )
        val activity = controller.start().postCreate(null).resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.permissionsReady.complete(Unit)
        activity.frameModeFlow.tryEmit(FrameMode.FILM_16MM_RAW)
        // The pipeline runs updateBlockState; the access collector posts onAccessStateChanged.
        val card = activity.binding.pauseCardContent
        val until = System.currentTimeMillis() + 5000
        while (card.titleText.text.toString() != activity.getString(R.string.locked_title) && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Before the first restore the lock is silent: the card is filled but stays hidden.
        assertEquals(BlockState.SILENT_BLOCK, PurchaseManager.accessState.value)
        assertEquals(activity.getString(R.string.locked_message), card.messageText.text.toString())
        assertEquals(8, (shadowOf(card.actionButton).onClickListener as CameraClickListener).action)
        assertEquals(View.GONE, activity.binding.pauseCard.visibility)
        // The restore (job 40) finds nothing: the lock turns BLOCKED and the card shows.
        runWithLooper { PurchaseManager.restorePurchases() }
        assertEquals(BlockState.BLOCKED, PurchaseManager.accessState.value)
        assertEquals(View.VISIBLE, activity.binding.pauseCard.visibility)
        assertEquals(activity.getString(R.string.blocked_title), card.titleText.text.toString())
        assertEquals(activity.getString(R.string.blocked_message), card.messageText.text.toString())
        assertFalse(activity.binding.recordChip.isEnabled)

        // A flow for the default product, as ProductDetailsFetcher builds it once Play answers.
        PurchaseManager.billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(ProductDetails("""{"productId":"${TrialState.DEFAULT.productId}"}"""))
                .setOfferToken("o").build())).build()
        val analytics = FirebaseAnalytics.getInstance(activity)
        val before = analytics.events.size
        try {
            card.cardSurface.performClick()
        } finally {
            PurchaseManager.billingFlowParams = null
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The stand-in answered the launch with ITEM_UNAVAILABLE; nothing is unlocked.
        val launched = StringTable.decode(-802751008217645L) + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
        assertTrue(analytics.events.drop(before).any { it.name == launched })
        assertNotEquals(BlockState.UNBLOCKED, PurchaseManager.accessState.value)
        assertFalse(PurchaseManager.purchaseAllowed.value)
    }
}
