/*
 * Every 42 ms, for as long as its scope lives, releases the source's mediaPlayer while isPlaying
 * is set.
 */
package app.video.frames

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.pollPlayback(source: VideoFrameSource) {
    while (true) {
        // Advance frames only while playing
        if (source.isPlaying) {
            source.mediaPlayer?.release()
        }
        // delay is the loop's only suspension point, so cancelling the scope ends the loop here.
        delay(42L)
    }
}
