/*
 * These tests run one FrameRenderThread per test under Robolectric. Each test starts the thread,
 * waits for its onReady callback and then reaches it through its handler, through setOutputSurface
 * or by posting to it directly, and checks the thread's public fields. The tests end with
 * stopRecording, which releases the thread. The latch, the release flag and the captured camera
 * surface are per test instance. VideoRenderer.latestBytes and VideoRenderer.textureRef are
 * static, so a test that sets latestBytes puts it back to null.
 */
package app.render

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import app.setup.SetupTask
import app.video.frames.CaptureMode
import com.pelnemex.super16.FrameMode
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** The GL render thread of FrameProcessor2: start, surfaces, LUT, stop and release (GL draws nothing here). */
@RunWith(RobolectricTestRunner::class)
class FrameRenderThreadTest {
    /**
     * Counted down by the default onReady callback; a test must wait on it before it uses handler
     * or processor.
     */
    private val ready = CountDownLatch(1)
    /**
     * Set by the release callback given to the constructor, so a test can tell that release
     * reached it.
     */
    private val releasedCalls = AtomicBoolean(false)
    /**
     * Filled by the set-up task's listener; the stop-during-set-up test expects it to still be
     * null at its end.
     */
    private var cameraSurface: Any? = null

    /**
     * Builds a 64x48 renderer with a bitmap of the same size; a test can pass its own onReady to
     * hold the set-up open.
     */
    private fun renderer(onReady: () -> Unit = { ready.countDown() }) = FrameRenderThread(
        Surface(SurfaceTexture(1)), 64, 48, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), null,
        false, 1f, 1f, FrameMode.NONE, false, false, CaptureMode.VIDEO, null,
        onReady, { releasedCalls.set(true) }, emptyList()
    ).apply {
        // The set-up task is set before start(), so its listener is already in place when the
        // thread hands out a surface.
        setupTask = SetupTask(0).also { it.listener = { s -> cameraSurface = s } }
    }

    /**
     * The thread's handler runs posted tasks in order, so once this block has run, all work posted
     * before it has finished too; handler!! needs the thread to be started.
     */
    private fun onThread(r: FrameRenderThread, block: () -> Unit) {
        val done = CountDownLatch(1)
        r.handler!!.post { block(); done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun startsTakesSurfacesAndLutThenStopsAndReleases() {
        val r = renderer()
        r.start()
        assertTrue(ready.await(5, TimeUnit.SECONDS))
        // An empty block used as a barrier: the camera surface and texture checked below are in
        // place only after the queued set-up has drained.
        onThread(r) {}
        assertNotNull(cameraSurface)
        assertNotNull(VideoRenderer.textureRef?.get())
        assertEquals(1f, r.processor!!.brightness, 0f)

        val attached = CountDownLatch(1)
        r.setOutputSurface(Surface(SurfaceTexture(2)), false) { attached.countDown() }
        assertTrue(attached.await(5, TimeUnit.SECONDS))
        assertTrue(r.surfaceReady.get())
        assertNotNull(r.surfaceHolder)

        // The LUT from LutBuildJob is taken on the next frame; frames drawn while recording are kept.
        VideoRenderer.latestBytes = ByteArray(FrameRenderThread.LUT_BYTES)
        // With recording on, the frame drawn next is counted, which gives the single time that
        // stopRecording returns below.
        r.recording.set(true)
        onThread(r) { r.drawFrame() }
        // Identity, not equality: the thread keeps the very array it read from
        // VideoRenderer.latestBytes.
        assertTrue(r.lutBytes === VideoRenderer.latestBytes)

        val times = runBlocking { r.stopRecording() }
        assertEquals(1, times.size)
        assertTrue(r.released.get())
        assertTrue(releasedCalls.get())
        assertNull(r.surfaceHolder)
        // Release clears the static texture reference, and latestBytes is reset so that the next
        // test does not draw with this LUT.
        assertNull(VideoRenderer.textureRef)
        VideoRenderer.latestBytes = null
    }

    @Test
    fun nullSurfaceDetachesTheOutputAndTheCallbackStillRuns() {
        val r = renderer()
        r.start()
        assertTrue(ready.await(5, TimeUnit.SECONDS))
        val attached = CountDownLatch(1)
        r.setOutputSurface(Surface(SurfaceTexture(3)), true) { attached.countDown() }
        assertTrue(attached.await(5, TimeUnit.SECONDS))
        val detached = CountDownLatch(1)
        // A null surface detaches the output, and the callback is still called.
        r.setOutputSurface(null, false) { detached.countDown() }
        assertTrue(detached.await(5, TimeUnit.SECONDS))
        assertNull(r.surfaceHolder)
        assertNull(r.surface)
        runBlocking { r.stopRecording() }
    }

    @Test
    fun surfaceChangesJumpQueuedWorkSoTheLaterOneRunsFirst() {
        val r = renderer()
        r.start()
        assertTrue(ready.await(5, TimeUnit.SECONDS))
        val gate = CountDownLatch(1)
        val held = CountDownLatch(1)
        // Keeps the render thread busy inside this task until gate opens, so both setOutputSurface
        // calls below have to queue.
        r.handler!!.post { held.countDown(); gate.await() }
        // The thread is inside the held task, so both changes below wait in its queue.
        assertTrue(held.await(5, TimeUnit.SECONDS))
        // Synchronized because the callbacks add to it on the render thread while the test thread
        // reads it.
        val order = java.util.Collections.synchronizedList(ArrayList<String>())
        val done = CountDownLatch(2)
        r.setOutputSurface(Surface(SurfaceTexture(4)), true) { order.add("attach"); done.countDown() }
        // Posted after the attach, yet it runs first, so the attach is the last change and
        // surfaceHolder ends up non-null.
        r.setOutputSurface(null, true) { order.add("detach"); done.countDown() }
        gate.countDown()
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("detach", "attach"), order)
        assertNotNull(r.surfaceHolder)
        runBlocking { r.stopRecording() }
    }

    @Test
    fun aLutOfTheWrongSizeIsNotUploaded() {
        val r = renderer()
        r.start()
        assertTrue(ready.await(5, TimeUnit.SECONDS))
        // Twelve bytes instead of LUT_BYTES, so drawFrame leaves lutBytes null.
        VideoRenderer.latestBytes = ByteArray(12)
        onThread(r) { r.drawFrame() }
        assertNull(r.lutBytes)
        VideoRenderer.latestBytes = null
        runBlocking { r.stopRecording() }
    }

    // Stopped while the set-up runs (its onReady waits for the processor's lock, which the stopping caller holds):
    // the stop answers at once with no frames, and the thread releases and ends when the set-up is over.
    @Test
    fun aStopDuringTheSetUpAnswersAtOnceAndTheThreadReleasesAfterIt() {
        val setUp = CountDownLatch(1)
        // onReady blocks until setUp is counted down, so the set-up stays unfinished while stop
        // runs.
        val r = renderer { setUp.await() }
        r.start()
        val end = System.currentTimeMillis() + 5000
        // ready never fires here, so the test polls up to 5 s for the handler to appear before it
        // calls stop.
        while (r.handler == null && System.currentTimeMillis() < end) Thread.sleep(10)
        // The timeout turns a stop that hangs into a failure; the answer comes back empty while
        // the set-up is still blocked.
        assertEquals(emptyList<Long>(), runBlocking { withTimeout(5000) { r.stopRecording() } })
        setUp.countDown()
        // Once the set-up is let go, the thread must release itself and end within 5 s.
        r.join(5000)
        assertFalse(r.isAlive)
        assertTrue(r.released.get())
        assertNull(cameraSurface)
    }

    @Test
    fun beforeStartSurfaceCallbackRunsAtOnceAndStopReturnsNoFrames() {
        val r = renderer()
        var called = false
        // Before start() there is no handler, so the callback runs right away on the calling
        // thread.
        r.setOutputSurface(null, false) { called = true }
        assertTrue(called)
        assertEquals(emptyList<Long>(), runBlocking { r.stopRecording() })
        // A stop before start answers empty and does not release anything.
        assertFalse(r.released.get())
    }
}
