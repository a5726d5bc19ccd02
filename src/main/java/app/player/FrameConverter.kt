/*
 * Converts packed colour ints into an interleaved RGB byte array, one block per call, for callers
 * that share their size counters, output buffer and error flag through Ref holders. Each call
 * takes a block index as its argument, loops x over w.element and y over h.element, and writes
 * three bytes per pixel; a failure is recorded by setting err to false instead of being thrown.
 */
package app.player

import android.graphics.Color
import kotlin.jvm.internal.Ref

// Copies one block of packed colour pixels into the shared RGB byte buffer
class FrameConverter(
    val w: Ref.IntRef,
    val h: Ref.IntRef,
    val c: Int,
    val press: IntArray,
    val length: Int,
    val result: Ref.ObjectRef<ByteArray>,
    val err: Ref.BooleanRef,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                val p1 = w
                val p2 = h
                val p3 = c
                val p4 = press
                val p5 = length
                val p6 = result
                val any = t as Int?
                try {
                    var x = 0
                    while (x < p1.element) {
                        var y = 0
                        while (y < p2.element) {
                            // The source index strides x by c and blocks by length, while the
                            // destination swaps the two: with c=4, length=5, block 1, x=1, y=2 the
                            // pixel comes from press[4+2+5]=press[11] and lands at bytes
                            // (5+2+4)*3=33 to 35.
                            val pixel = p4[x * p3 + y + any!! * p5]
                            // toByte keeps the low eight bits, so channel values above 127 read
                            // back as negative signed bytes.
                            p6.element[(x * p5 + y + any * p3) * 3] = Color.red(pixel).toByte()
                            p6.element[(x * p5 + y + any * p3) * 3 + 1] = Color.green(pixel).toByte()
                            p6.element[(x * p5 + y + any * p3) * 3 + 2] = Color.blue(pixel).toByte()
                            y++
                        }
                        x++
                    }
                } catch (ex: Exception) {
                    err.element = false
                }
            }
            else -> {
                val p1 = w
                val p2 = h
                val p3 = c
                val p4 = press
                val p5 = length
                val p6 = result
                val any = t as Int?
                try {
                    var x = 0
                    while (x < p1.element) {
                        var y = 0
                        while (y < p2.element) {
                            val pixel = p4[x * p3 + y + any!! * p5]
                            p6.element[(x * p5 + y + any * p3) * 3] = Color.red(pixel).toByte()
                            p6.element[(x * p5 + y + any * p3) * 3 + 1] = Color.green(pixel).toByte()
                            p6.element[(x * p5 + y + any * p3) * 3 + 2] = Color.blue(pixel).toByte()
                            y++
                        }
                        x++
                    }
                } catch (ex: Exception) {
                    err.element = false
                }
            }
        }
    }
}
