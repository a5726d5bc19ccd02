package app.player

import android.media.MediaDataSource

/**
 * Random-access [MediaDataSource] backed by an in-memory byte array.
 */
class ByteArrayMediaSource(
    private val data: ByteArray,
    private val size: Long?,
) : MediaDataSource() {

    @Synchronized
    override fun close() {}

    /**
     * Throws when the source was built with a null size.
     */
    @Synchronized
    override fun getSize(): Long = size!!

    @Synchronized
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // -1 tells the media framework the read is at or past the end.
        if (position >= data.size) return -1
        // Shorten the read so it stops at the end of the data.
        var count = size
        // Example: 100 bytes, position 90, size 20 gives count 10.
        if (position + count > data.size) {
            count -= (position + count - data.size).toInt()
        }
        val start = position.toInt()
        data.copyInto(buffer, offset, start, start + count)
        return count
    }
}
