/*
 * Adapts three kinds of sink to OutputStream, chosen by kind. Kind 0 forwards byte writes to a
 * ChunkWriter, and kind 1 puts bytes into a ByteBuffer. Any other kind writes into a
 * BufferedOutput's buffer and then emits complete segments. Only that last kind overrides close,
 * flush and toString; the others keep the OutputStream defaults.
 */
package runnables

import sink.BufferedOutput
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer

class WrapperOutputStream(
        val target: Any?,
        val kind: Int
) : OutputStream() {
    /**
     * Wrapping a ByteBuffer always selects kind 1.
     */
    constructor(buffer: ByteBuffer) : this(buffer, 1)

    override fun close() {
        when (kind) {
            2 -> (target as BufferedOutput).close()
            else -> super.close()
        }
    }

    override fun flush() {
        when (kind) {
            2 -> {
                val output = target as BufferedOutput
                // Flushing after close does nothing, whereas writing after close throws.
                if (!output.closed) {
                    output.flush()
                }
            }
            else -> super.flush()
        }
    }

    override fun toString(): String {
        return when (kind) {
            2 -> "${target as BufferedOutput}.outputStream()"
            else -> super.toString()
        }
    }

    override fun write(b: Int) {
        when (kind) {
            // A single byte is wrapped in a one-element array so it goes through the ChunkWriter
            // range write.
            0 -> write(byteArrayOf(b.toByte()), 0, 1)
            // ByteBuffer.put throws BufferOverflowException once the buffer has no remaining
            // space.
            1 -> (target as ByteBuffer).put(b.toByte())
            else -> {
                val output = target as BufferedOutput
                if (output.closed) {
                    throw IOException("closed")
                }
                // toByte keeps only the low 8 bits of b, e.g. 300 is written as 44.
                output.buffer.writeByte(b.toByte().toInt())
                output.emitCompleteSegments()
            }
        }
    }

    override fun write(bytes: ByteArray, off: Int, len: Int) {
        when (kind) {
            0 -> (target as ChunkWriter).writeBytes(bytes, off, len)
            1 -> (target as ByteBuffer).put(bytes, off, len)
            else -> {
                val output = target as BufferedOutput
                if (output.closed) {
                    throw IOException("closed")
                }
                output.buffer.write(bytes, off, len)
                output.emitCompleteSegments()
            }
        }
    }
}
