/*
 * Checks the 64×64×64 RGB byte table built for a preset. One test releases the normal-mode item
 * and polls the shared VideoRenderer.latestBytes, clearing it before and after; the other compares
 * LutBuildJob output for the normal and import items.
 */
package app.player

import app.filter.AddFilterItem
import app.filter.NormalModeItem
import app.render.VideoRenderer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The LUT a selected preset gives the renderer: CoroutineScopeHolder -> LutBuildJob -> VideoRenderer.latestBytes. */
@RunWith(RobolectricTestRunner::class)
class LutPipelineTest {
    private fun build(job: LutBuildJob): ByteArray {
        var out: ByteArray? = null
        // runBlocking runs produce to its end; out keeps the last array emitted, and !! fails the
        // test if none was.
        runBlocking { job.produce(FlowCollector { out = it }) }
        return out!!
    }

    /**
     * Kotlin bytes are signed, so masking reads the byte -5 as 251.
     */
    private fun u(b: Byte) = b.toInt() and 255

    @Test
    fun selectingNormalModeHandsTheIdentityLutToTheRenderer() {
        VideoRenderer.latestBytes = null
        CoroutineScopeHolder.release(NormalModeItem())
        val end = System.currentTimeMillis() + 10_000
        // The table arrives on another thread, so this polls every 20 ms until it appears or 10 s
        // pass.
        while (VideoRenderer.latestBytes == null && System.currentTimeMillis() < end) Thread.sleep(20)
        val lut = VideoRenderer.latestBytes
        assertNotNull(lut)
        // 64³ entries of three bytes each make 786432 bytes.
        assertEquals(64 * 64 * 64 * 3, lut!!.size)
        // Red follows the innermost index, blue the outermost; 63 * 255 / 64 = 251 is the top value.
        assertEquals(251, u(lut[63 * 3]))
        assertEquals(251, u(lut[(63 * 64) * 3 + 1]))
        assertEquals(251, u(lut[(63 * 64 * 64) * 3 + 2]))
        assertEquals(0, u(lut[63 * 3 + 1]))
        VideoRenderer.latestBytes = null
    }

    @Test
    fun theImportTileIsTheIdentityToo() {
        assertArrayEquals(build(LutBuildJob(NormalModeItem())), build(LutBuildJob(AddFilterItem())))
    }
}
