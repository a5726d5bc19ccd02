package app.script

import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.Script
import android.renderscript.ScriptIntrinsicHistogram

/**
 * The scopes of a FrameProcessor2: an RGB histogram of the input frame (RenderScript's histogram
 * intrinsic) or a luminance waveform, drawn into the 512-row RGBA output allocation.
 */
class HistogramKernel(val renderScript: RenderScript) {
    private var width = 0
    private var height = 0
    private var totalSize = 0
    private var binCount = 0
    private var segmentCount = 0
    private var scaleX = 1f
    private var scaleY = 1f
    private var buffer: Allocation? = null
    private var bins: Allocation? = null
    private var input: Allocation? = null
    private var output: Allocation? = null
    private var launch: Script.LaunchOptions? = null
    private var intrinsic: ScriptIntrinsicHistogram? = null
    private var counts = IntArray(256 * 4)
    private var frame = ByteArray(0)

    fun setWidth(v: Int) { width = v }
    fun setHeight(v: Int) { height = v }
    fun setTotalSize(v: Int) { totalSize = v }
    fun setBinCount(v: Int) { binCount = v }
    fun setSegmentCount(v: Int) { segmentCount = v }
    fun setScaleX(v: Float) { scaleX = v }
    fun setScaleY(v: Float) { scaleY = v }
    fun setBuffer(a: Allocation?) { buffer = a }
    fun setBins(a: Allocation?) { bins = a }
    fun setInput(a: Allocation?) { input = a }
    fun setOutput(a: Allocation?) { output = a }
    fun setHistogramBuffer(a: Allocation?) { buffer = a }
    fun setHistogramBins(a: Allocation?) { bins = a }
    fun setDefaultLaunch(options: Script.LaunchOptions?) { launch = options }
    fun bindOutput(a: Allocation?) { output = a }

    /** Sizes the CPU copies for the current frame size. */
    fun allocate() {
        frame = ByteArray(width * height * 4)
    }

    /** Creates the histogram intrinsic for RGBA input. */
    fun bind() {
        if (intrinsic == null) intrinsic = ScriptIntrinsicHistogram.create(renderScript, Element.U8_4(renderScript))
    }

    /** Counts the input frame into the 256 RGBA bins. */
    fun process() {
        val script = intrinsic ?: return
        val bins = bins ?: return
        script.setOutput(bins)
        script.forEach(input ?: return)
        bins.copyTo(counts)
    }

    fun renderTo(target: Allocation?) {
        target ?: return
        target.copyFrom(drawHistogram(counts, target.type.x, target.type.y))
    }

    fun launchRows(options: Script.LaunchOptions?) = drawWaveform(false)

    fun launchColumns(options: Script.LaunchOptions?) = drawWaveform(true)

    private fun drawWaveform(columns: Boolean) {
        val source = input ?: return
        val target = output ?: return
        if (frame.size != width * height * 4) allocate()
        source.copyTo(frame)
        target.copyFrom(drawWaveform(frame, width, height, target.type.x, target.type.y, columns))
    }

    companion object {
        /**
         * Draws the R, G and B bins (RGBA-interleaved counts, 256 bins) as bars rising from the
         * bottom of a w×h RGBA image, each channel scaled to the tallest bin of the three.
         */
        @JvmStatic
        fun drawHistogram(counts: IntArray, w: Int, h: Int): ByteArray {
            val out = ByteArray(w * h * 4)
            var max = 1
            for (i in 0 until 256) for (c in 0 until 3) max = maxOf(max, counts[i * 4 + c])
            for (x in 0 until w) {
                val bin = x * 256 / w
                for (c in 0 until 3) {
                    val bar = (counts[bin * 4 + c].toLong() * h / max).toInt()
                    for (y in h - bar until h) out[(y * w + x) * 4 + c] = 255.toByte()
                }
                for (y in 0 until h) out[(y * w + x) * 4 + 3] = 255.toByte()
            }
            return out
        }

        /**
         * Luminance waveform: each output column gathers the pixels of its share of the frame's
         * columns (or rows, when [columns] is set) and brightens the row of each pixel's luma
         * (white at the top).
         */
        @JvmStatic
        fun drawWaveform(rgba: ByteArray, width: Int, height: Int, w: Int, h: Int, columns: Boolean): ByteArray {
            val hits = IntArray(w * h)
            for (y in 0 until height) for (x in 0 until width) {
                val p = (y * width + x) * 4
                val luma = (299 * (rgba[p].toInt() and 255) + 587 * (rgba[p + 1].toInt() and 255) +
                    114 * (rgba[p + 2].toInt() and 255)) / 1000
                val col = if (columns) y * w / height else x * w / width
                hits[(h - 1 - luma * (h - 1) / 255) * w + col]++
            }
            val out = ByteArray(w * h * 4)
            for (i in hits.indices) {
                val v = minOf(255, hits[i] * 32).toByte()
                out[i * 4] = v
                out[i * 4 + 1] = v
                out[i * 4 + 2] = v
                out[i * 4 + 3] = 255.toByte()
            }
            return out
        }
    }
}
