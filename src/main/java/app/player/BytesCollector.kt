/*
 * Publishes each received byte array as VideoRenderer.latestBytes, replacing the previous one.
 */
package app.player

import app.render.VideoRenderer

class BytesCollector : suspend (ByteArray) -> Unit {
    override suspend fun invoke(bytes: ByteArray) {
        VideoRenderer.latestBytes = bytes
    }
}
