package com.pelnemex.super16.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import app.OpenScreens
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlurredViewTest {
    @get:Rule val screens = OpenScreens()

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    @Test
    fun itShowsABlurredCopyOfItsSnapshot() {
        // A frame-mode change in an earlier test may have left the static blur state set.
        BlurredView.blurState.value = false
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        val view = BlurredView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(400, 400)) })
        settle()
        val snapshot = view.blurBitmap!!
        // A sharp white square in the middle of a black snapshot.
        snapshot.eraseColor(Color.BLACK)
        for (x in 45 until 55) for (y in 45 until 55) snapshot.setPixel(x, y, Color.WHITE)
        view.forceUpdate.trySend(Unit)

        // The blur runs on a background dispatcher: wait for it (up to 10 s on a loaded machine).
        val shown = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        var centre = 0
        var beside = 0
        for (attempt in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            shown.eraseColor(Color.BLACK)
            view.draw(Canvas(shown))
            centre = Color.red(shown.getPixel(200, 200))
            beside = Color.red(shown.getPixel(200 + 4 * 10, 200))
            if (centre in 1..254 && beside > 0) break
            Thread.sleep(50)
        }
        // The square's edge is spread out: its centre is no longer full white, and light reaches
        // past its edge.
        assertTrue("centre $centre", centre in 1..254)
        assertTrue("beside $beside", beside > 0)
    }
}
