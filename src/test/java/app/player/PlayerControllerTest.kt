package app.player

import android.media.MediaPlayer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shared overlay player: the screens acquire and release it by key; the last release frees it. */
@RunWith(RobolectricTestRunner::class)
class PlayerControllerTest {
    private fun drain() {
        val done = CountDownLatch(1)
        PlayerController.handler.post { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun thePlayerIsReleasedOnlyWhenTheLastScreenLeaves() {
        // Screens of earlier tests in this JVM may still hold their keys.
        PlayerController.activeKeys.clear()
        PlayerController.acquire("camera")
        PlayerController.acquire("editor")
        drain()
        PlayerController.player = MediaPlayer()
        PlayerController.playing = true
        PlayerController.release("camera")
        drain()
        assertNotNull(PlayerController.player)
        PlayerController.release("editor")
        drain()
        assertNull(PlayerController.player)
        assertTrue(!PlayerController.playing)
    }

    @Test
    fun aSpeedFromAnOlderSessionDoesNothing() {
        val player = MediaPlayer()
        PlayerController.player = player
        PlayerController.playing = true
        // The task carries the session it was made for; once the session moved on, it is skipped.
        PlaybackSpeedTask(2f, PlayerController.sessionId - 1, 0).run()
        PlayerResetTask(PlayerController.sessionId - 1).run()
        assertTrue(PlayerController.playing)
        assertTrue(PlayerController.player === player)
        PlayerController.player = null
        PlayerController.playing = false
        player.release()
    }
}
