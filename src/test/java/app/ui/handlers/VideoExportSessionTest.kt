/*
 * Checks LensType's export start on two failing inputs: a source with only an audio track, and a
 * session never marked configured. The helper builds a 1920×1080 session whose sourceUri is the
 * input and whose sourceName is the output path. Each test asserts the expected exception and that
 * no output file exists. The audio case also asserts that no encoder surface reached the callback
 * and that active was cleared.
 */
package app.ui.handlers

import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.net.Uri
import android.view.Surface
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The video export session's failure paths: nothing is encoded or written, and the session ends. */
@RunWith(RobolectricTestRunner::class)
class VideoExportSessionTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun session(source: Uri, out: File) = LensType().apply {
        setSize(1920, 1080)
        sourceUri = source
        sourceName = out.path
    }

    @Test
    fun aSourceWithoutAVideoTrackFailsBeforeAnythingIsWritten() {
        val source = Uri.fromFile(File(app.cacheDir, "voice.m4a"))
        // ShadowMediaExtractor serves this single AAC track for the URI, so the extractor finds
        // audio but no video.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(app, source, null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2),
            ByteArray(64)
        )
        val out = File(app.cacheDir, "export.mp4")
        // configured and active are set by hand, so the configured check passes and the failure
        // comes from the missing video track, which must also leave active false.
        val export = session(source, out).apply {
            configured = true
            active = true
        }
        var encoderSurface: Surface? = null
        assertThrows(IllegalArgumentException::class.java) {
            export.start(Surface(SurfaceTexture(0)), { encoderSurface = it }) {}
        }
        assertNull(encoderSurface)
        assertFalse(out.exists())
        assertFalse(export.active)
    }

    @Test
    fun anUnconfiguredSessionDoesNotStart() {
        val out = File(app.cacheDir, "export2.mp4")
        val export = session(Uri.fromFile(File(app.cacheDir, "clip.mp4")), out)
        // Without configured set, start throws IllegalStateException, unlike the
        // IllegalArgumentException of the missing-track case above.
        assertThrows(IllegalStateException::class.java) {
            export.start(Surface(SurfaceTexture(0)), {}) {}
        }
        assertFalse(out.exists())
    }
}
