/*
 * Builds a 3D colour lookup table as packed RGB bytes for one CameraPreset and emits it once on a
 * FlowCollector. Normal and add items get an identity table computed in place. Numbered sources
 * load an asset image and custom filters decode their stored data; both then derive the table edge
 * from the bitmap's size and copy each pixel's red, green and blue into the buffer. On API 24 and
 * above the copy runs one x-slice per parallel-stream worker, and it falls back to a serial helper
 * in the companion object. A null bitmap is reported to Crashlytics and nothing is emitted.
 */
package app.player

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import app.filter.AddFilterItem
import app.filter.CameraPreset
import app.filter.CustomFilterItem
import app.filter.NormalModeItem
import app.filter.NumberedSource
import app.scheduling.AppContextHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds only the preset, so each produce call allocates and fills its own buffer and repeated
 * calls don't share state.
 */
class LutBuildJob(
    private val source: CameraPreset,
) {
    /**
     * Suspends because emit suspends. A successful call emits exactly one ByteArray. Exceptions
     * other than NullPointerException from the image branches, and the unmatched-type case,
     * propagate to the caller.
     */
    suspend fun produce(
        collector: FlowCollector<ByteArray>,
    ) {
        // These are vars because the image branches overwrite all three with the edge derived from
        // the bitmap. The identity branch uses them as they are.
        var width = 64
        var height = 64
        var depth = 64
        // 64 * 64 * 64 * 3 = 786432 bytes. If an image branch fails, produce returns without
        // emitting.
        val dataSize = depth * height * width * 3
        // Sized for the identity table. Both image branches replace it with a buffer sized from
        // the bitmap's pixel count.
        var lutBuffer = ByteArray(dataSize)

        when (source) {
            is NormalModeItem, is AddFilterItem -> {
                // Identity LUT: every entry maps to its own colour.
                var index = 0
                // Blue follows the outer loop and red the innermost one, so red changes fastest
                // from one entry to the next.
                for (x in 0 until 64) {
                    for (y in 0 until height) {
                        for (z in 0 until depth) {
                            // Integer division truncates. For example, z = 32 gives 32 * 255 / 64
                            // = 127, and the last step z = 63 gives 16065 / 64 = 251, not 255.
                            // toByte keeps the low 8 bits, so values above 127 are stored as
                            // negative bytes with the same bits.
                            val r = z * 255 / depth
                            val g = y * 255 / height
                            val b = x * 255 / width
                            // The running entry index goes from 0 to 262143, and each entry takes
                            // three consecutive bytes.
                            val o = index * 3
                            lutBuffer[o + 0] = r.toByte()
                            lutBuffer[o + 1] = g.toByte()
                            lutBuffer[o + 2] = b.toByte()
                            index++
                        }
                    }
                }
            }

            is NumberedSource -> {
                try {
                    // The loader's result may be null. The !! below then throws
                    // NullPointerException, which is caught at the end of this branch.
                    val bitmap: Bitmap? = AssetImageLoader.loadImageFromAssets(
                        AppContextHolder.getContext(),
                        source.preset.assetPath,
                    )

                    val w = bitmap!!.width
                    val h = bitmap!!.height

                    // The edge uses integer division. A 4096x64 image gives 4096 / 64 = 64, and
                    // then 4096 * 64 * 3 = 786432 bytes, the same size as the identity table.
                    width = w / h
                    height = width
                    depth = width
                    val totalPixels = w * h
                    val countVal = totalPixels * 3
                    val pixels = IntArray(totalPixels)
                    // This is sized from the pixel count rather than from the edge cubed, so the
                    // two match only when w equals h * h.
                    lutBuffer = ByteArray(countVal)

                    // Copies every ARGB pixel row by row into pixels, using stride w, so pixel
                    // (column c, row r) sits at r * w + c.
                    bitmap!!.getPixels(pixels, 0, w, 0, 0, w, h)

                    // parallelStream exists only from API 24 (N). Older devices always take the
                    // serial helper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        var parallelDone = true

                        // One x-slice per worker; any failure falls back to the serial pass.
                        (0 until width).toList()
                            .parallelStream()
                            .forEach { x ->
                                try {
                                    // Each slice starts at its own entry, x * height * depth, so
                                    // workers write separate ranges. For example, x = 2 with edge
                                    // 64 starts at entry 8192, which is byte 24576.
                                    var index = x * height * depth
                                    for (y in 0 until height) {
                                        for (z in 0 until depth) {
                                            // y * w picks row y, and x * h + z is the column. With
                                            // a 4096x64 image, x = 1, y = 0, z = 0 reads column 64
                                            // of row 0.
                                            val pixel = pixels[x * h + y * w + z]
                                            val base = index * 3
                                            // Color.red, green and blue each give 0..255. Alpha is
                                            // dropped.
                                            lutBuffer[base + 0] = Color.red(pixel).toByte()
                                            lutBuffer[base + 1] = Color.green(pixel).toByte()
                                            lutBuffer[base + 2] = Color.blue(pixel).toByte()
                                            index++
                                        }
                                    }
                                } catch (exception: Exception) {
                                    // Any exception in any slice clears the flag, and that failure
                                    // sends the whole table through the serial pass.
                                    parallelDone = false
                                }
                            }

                        if (!parallelDone) {
                            // The serial pass rewrites every entry, including slices the workers
                            // had already filled.
                            packPixelsRgb(width, height, depth, w, pixels, h, lutBuffer)
                        }
                    } else {
                        packPixelsRgb(width, height, depth, w, pixels, h, lutBuffer)
                    }
                } catch (exception: NullPointerException) {
                    exception.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    return
                }
            }

            is CustomFilterItem -> {
                try {
                    // The image comes from the filter's stored data instead of an asset path.
                    // Everything after this matches the numbered-source branch.
                    val bitmap: Bitmap? =
                        AssetImageLoader.decodeImage(
                            AppContextHolder.getContext(),
                            source.filter.data,
                        )

                    val w = bitmap!!.width
                    val h = bitmap!!.height

                    width = w / h
                    height = width
                    depth = width
                    val totalPixels = w * h
                    val countVal = totalPixels * 3
                    val pixels = IntArray(totalPixels)
                    lutBuffer = ByteArray(countVal)

                    bitmap!!.getPixels(pixels, 0, w, 0, 0, w, h)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        var parallelDone = true

                        // One x-slice per worker; any failure falls back to the serial pass.
                        (0 until width).toList()
                            .parallelStream()
                            .forEach { x ->
                                try {
                                    var index = x * height * depth
                                    for (y in 0 until height) {
                                        for (z in 0 until depth) {
                                            val pixel = pixels[x * h + y * w + z]
                                            val base = index * 3
                                            lutBuffer[base + 0] = Color.red(pixel).toByte()
                                            lutBuffer[base + 1] = Color.green(pixel).toByte()
                                            lutBuffer[base + 2] = Color.blue(pixel).toByte()
                                            index++
                                        }
                                    }
                                } catch (exception: Exception) {
                                    parallelDone = false
                                }
                            }

                        if (!parallelDone) {
                            // The fallback here is the Copy helper, whose output is the same as
                            // packPixelsRgb for the same input.
                            packPixelsRgbCopy(width, height, depth, w, pixels, h, lutBuffer)
                        }
                    } else {
                        packPixelsRgbCopy(width, height, depth, w, pixels, h, lutBuffer)
                    }
                } catch (exception: NullPointerException) {
                    exception.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    return
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // Emitted once. It suspends until the collector has handled the buffer.
        collector.emit(lutBuffer)
    }

    companion object {
        /**
         * Serial counterpart of the parallel loop. It uses the same pixel index and the same
         * x-major entry order, so both paths give the same bytes.
         */
        private fun packPixelsRgb(
            sizeX: Int,
            sizeY: Int,
            sizeZ: Int,
            bitmapWidth: Int,
            pixels: IntArray,
            bitmapHeight: Int,
            out: ByteArray,
        ) {
            // Entries are written from index 0 in x, y, z order, so out must hold at least sizeX *
            // sizeY * sizeZ * 3 bytes.
            val count = sizeX
            var index = 0
            for (xIdx in 0 until count) {
                for (yIdx in 0 until sizeY) {
                    for (zIdx in 0 until sizeZ) {
                        val pixel = pixels[xIdx * bitmapHeight + yIdx * bitmapWidth + zIdx]
                        val base = index * 3
                        val r = Color.red(pixel)
                        val g = Color.green(pixel)
                        val b = Color.blue(pixel)
                        out[base + 0] = r.toByte()
                        out[base + 1] = g.toByte()
                        out[base + 2] = b.toByte()
                        index++
                    }
                }
            }
        }

        /**
         * Same reads and writes as packPixelsRgb. Only the order in which the channels and the
         * byte offset are computed differs, so the output is identical.
         */
        private fun packPixelsRgbCopy(
            sizeX: Int,
            sizeY: Int,
            sizeZ: Int,
            bitmapWidth: Int,
            pixels: IntArray,
            bitmapHeight: Int,
            out: ByteArray,
        ) {
            val count = sizeX
            var index = 0
            for (xIdx in 0 until count) {
                for (yIdx in 0 until sizeY) {
                    for (zIdx in 0 until sizeZ) {
                        // Uses the same column x * bitmapHeight + z and row y layout as the
                        // parallel pass.
                        val pixel = pixels[xIdx * bitmapHeight + yIdx * bitmapWidth + zIdx]
                        val r = Color.red(pixel)
                        val g = Color.green(pixel)
                        val b = Color.blue(pixel)
                        val base = index * 3
                        out[base + 0] = r.toByte()
                        out[base + 1] = g.toByte()
                        out[base + 2] = b.toByte()
                        index++
                    }
                }
            }
        }
    }
}
