/*
 * Tests FrameProcessor2 with its real threads. The constructor starts a worker thread and a render
 * thread and reports the camera's input surface through progressCallback, which counts down
 * cameraSurface. The tests then wait on the processor's flags, or post a marker to a handler and
 * wait for it, which shows that every earlier post on that looper has run. release tears down the
 * renderer and the worker handler, and the tests release each processor once it is ready.
 */
package app.render

import android.graphics.SurfaceTexture
import android.os.Handler
import android.util.Size
import android.view.Surface
import com.pelnemex.super16.FrameMode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** FrameProcessor2 built as the camera screen builds it: render thread, surfaces, LUT, parameters, release. */
@RunWith(RobolectricTestRunner::class)
class FrameProcessor2Test {
    /**
     * Counted down by progressCallback when the input surface is handed out.
     */
    private val cameraSurface = CountDownLatch(1)
    private var handedOut: Any? = null

    /**
     * Defaults to 64 x 48 for both sizes, with FrameMode.NONE and both factors 1.
     */
    private fun processor(size: Size = Size(64, 48)) = FrameProcessor2(
        RuntimeEnvironment.getApplication(), size, size, false, FrameMode.NONE, 1f, 1f,
        progressCallback = { handedOut = it; cameraSurface.countDown() },
    )

    /**
     * Polls every 10 ms for up to 5 s, then asserts, so a timeout fails here.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(what())
    }

    private fun onWorker(p: FrameProcessor2) = after(p.workerHandler!!)

    /**
     * A looper runs posts in order, so once the marker runs, everything posted to that handler
     * before it has run too.
     */
    private fun after(handler: Handler) {
        val done = CountDownLatch(1)
        handler.post { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun startsTakesSurfacesLutAndParametersDrawsAndReleases() {
        val p = processor()
        // The render thread starts and hands the camera its input surface; then the scopes are set up.
        assertTrue(cameraSurface.await(5, TimeUnit.SECONDS))
        assertTrue(handedOut is Surface)
        waitFor { p.ready && p.initialized }
        // Setup queued the scopes' input surface at the front of the render thread; it runs before the preview's.
        after(p.renderer!!.handler!!)

        val preview = Surface(SurfaceTexture(7))
        p.setPreviewSurface(preview)
        // Waits at most 5 s on pendingCpu before checking that the preview surface was taken.
        runBlocking { withTimeout(5000) { p.pendingCpu.await() } }
        assertTrue(p.bufferReady.get())
        assertSame(preview, p.renderer!!.surface)

        val scopes = Surface(SurfaceTexture(8))
        p.updateSurface(scopes)
        // updateSurface is handled on the worker, so the test waits for the worker before reading
        // targetSurface.
        onWorker(p)
        assertSame(scopes, p.targetSurface)

        p.setColorParams(1.5f, 0.5f, 2)
        // The brightness reaches the renderer's processor synchronously, as this immediate check
        // shows.
        assertEquals(1.5f, p.renderer!!.processor!!.brightness, 0f)
        // latestBytes is static state; requestRender makes the renderer take this LUT_BYTES-sized
        // buffer. The identity check shows the same array was taken, and the test resets the field
        // to null at the end.
        VideoRenderer.latestBytes = ByteArray(FrameRenderThread.LUT_BYTES)
        p.requestRender(0)
        waitFor { p.renderer!!.lutBytes === VideoRenderer.latestBytes }

        val renderer = p.renderer!!
        p.release()
        assertTrue(p.closing.get())
        assertTrue(renderer.released.get())
        assertNull(p.renderer)
        assertNull(p.workerHandler)
        // stopAndCollect returns nothing after release.
        assertTrue(p.stopAndCollect().isEmpty())
        VideoRenderer.latestBytes = null
    }

    @Test
    fun frameSizeSetsTheScopeGrid() {
        val small = processor()
        assertEquals(1f, small.scaleX, 0f)
        // At 64 x 48 there is no scaling: scaleX is 1 and there are 48 rows.
        assertEquals(48, small.rowLaunch.yEnd)
        // The screens release a processor only once it is ready (before that they only flag it).
        waitFor { small.ready }
        small.release()
        // 1920 x 1080 is scaled to 512 columns: 1080 / 3.75 + 0.5 -> 288 rows, 1920 / 2.109375 / 2 + 0.5 -> 455.
        val hd = processor(Size(1920, 1080))
        // scaleX is 1920 / 512 = 3.75.
        assertEquals(3.75f, hd.scaleX, 0f)
        assertEquals(288, hd.rowLaunch.yEnd)
        assertEquals(455, hd.columnLaunch.yEnd)
        waitFor { hd.ready }
        hd.release()
    }

    @Test
    fun anInvalidPreviewSurfaceIsIgnoredAndNullAlwaysDetaches() {
        val p = processor()
        waitFor { p.ready }
        // A released Surface is invalid, so setPreviewSurface must not mark a draw as pending for
        // it.
        val gone = Surface(SurfaceTexture(9)).also { it.release() }
        p.setPreviewSurface(gone)
        assertFalse(p.drawPending.get())
        p.setPreviewSurface(Surface(SurfaceTexture(10)))
        runBlocking { withTimeout(5000) { p.pendingCpu.await() } }
        // While the first surface is pending, another one is not posted; null is.
        p.setPreviewSurface(Surface(SurfaceTexture(11)))
        // null detaches even while another surface is pending, and the renderer stops running
        // without a surface.
        p.setPreviewSurface(null)
        onWorker(p)
        waitFor { p.renderer!!.surface == null }
        assertFalse(p.renderer!!.running.get())
        p.release()
    }

    @Test
    fun whileClosingOnlyANullScopesSurfaceIsTaken() {
        val p = processor()
        waitFor { p.ready }
        // closing is set by hand; while it is set, a non-null scopes surface is refused. It is
        // cleared again before the real release.
        p.closing.set(true)
        p.updateSurface(Surface(SurfaceTexture(12)))
        onWorker(p)
        assertNull(p.targetSurface)
        p.closing.set(false)
        p.release()
    }

    /** Released while the render thread is drawing: an export frame queued behind it returns, later calls do nothing. */
    @Test
    fun releaseWhileDrawingAnswersTheQueuedFrameAndStops() {
        val p = processor()
        waitFor { p.ready }
        val r = p.renderer!!
        val drawing = CountDownLatch(1)
        val held = CountDownLatch(1)
        // Blocks the render thread until drawing opens. held shows the block has begun, so later
        // posts queue behind it.
        r.handler!!.post { held.countDown(); drawing.await() }
        assertTrue(held.await(5, TimeUnit.SECONDS))
        // renderFrame queues an export frame behind the blocked post; a non-idle queue shows that
        // it arrived.
        val export = kotlin.concurrent.thread(isDaemon = true) { runBlocking { p.renderFrame(5L) } }
        waitFor { !r.looper.queue.isIdle }
        val release = kotlin.concurrent.thread(isDaemon = true) { p.release() }
        // release has reached the renderer and set frameListCallback while the render thread is
        // still blocked. The short sleep lets it reach its wait before drawing is let go.
        waitFor { r.frameListCallback != null }
        Thread.sleep(50)
        drawing.countDown()
        release.join(5000)
        export.join(5000)
        assertFalse(release.isAlive)
        assertFalse(export.isAlive)
        assertTrue(r.released.get())
        assertNull(p.renderer)
        // After release, renderFrame returns within 1 s and requestRender is accepted without
        // effect.
        runBlocking { withTimeout(1000) { p.renderFrame(6L) } }
        p.requestRender(0)
    }
}
