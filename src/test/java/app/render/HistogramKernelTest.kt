package app.render

import app.script.HistogramKernel
import org.junit.Assert.assertEquals
import org.junit.Test

/** The CPU side of the scopes: histogram bars and the luminance waveform drawn into the 512-row output. */
class HistogramKernelTest {
    private fun ByteArray.px(w: Int, x: Int, y: Int, c: Int) = this[(y * w + x) * 4 + c].toInt() and 255

    @Test
    fun fullestBinFillsItsColumnsAndOthersScaleToIt() {
        val counts = IntArray(256 * 4)
        counts[0 * 4 + 0] = 100 // red bin 0: the tallest
        counts[255 * 4 + 1] = 50 // green bin 255: half height
        val out = HistogramKernel.drawHistogram(counts, 512, 512)
        // Bin 0 covers columns 0-1 and reaches the top row.
        assertEquals(255, out.px(512, 1, 0, 0))
        assertEquals(0, out.px(512, 2, 511, 0))
        // Half of 512 rows: rows 256..511 lit, row 255 dark.
        assertEquals(255, out.px(512, 511, 256, 1))
        assertEquals(0, out.px(512, 511, 255, 1))
        assertEquals(255, out.px(512, 300, 0, 3))
    }

    @Test
    fun emptyBinsDrawNothingButAlpha() {
        val out = HistogramKernel.drawHistogram(IntArray(256 * 4), 4, 4)
        for (y in 0 until 4) for (x in 0 until 4) {
            assertEquals(0, out.px(4, x, y, 0))
            assertEquals(255, out.px(4, x, y, 3))
        }
    }

    @Test
    fun waveformPutsWhiteAtTheTopAndBlackAtTheBottomOfItsColumn() {
        // 2x1 frame: left pixel white, right pixel black, into a 2x8 waveform.
        val frame = byteArrayOf(-1, -1, -1, -1, 0, 0, 0, -1)
        val out = HistogramKernel.drawWaveform(frame, 2, 1, 2, 8, false)
        assertEquals(32, out.px(2, 0, 0, 0))
        assertEquals(32, out.px(2, 1, 7, 0))
        assertEquals(0, out.px(2, 1, 0, 0))
        // By columns, the frame's rows pick the column: both pixels land in column 0.
        val rotated = HistogramKernel.drawWaveform(frame, 2, 1, 2, 8, true)
        assertEquals(32, rotated.px(2, 0, 0, 0))
        assertEquals(32, rotated.px(2, 0, 7, 0))
    }
}
