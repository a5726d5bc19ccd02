/*
 * Tests VideoRecorder on ShadowMediaRecorder. newRecorder prepares a 1920 x 1080 recording into
 * VID_1.mp4 under the external files folder and idles the recorder's worker looper, where its
 * commands run. The tests then call start, pause, resume and stop, idling that looper after each
 * call, and read the shadow's state and encoder settings. Before a stop callback is checked, the
 * main looper is idled as well.
 */
package app.recorder

import android.media.MediaRecorder
import android.support.v4.media.session.b_2
import android.view.SurfaceView
import android.widget.TextView
import app.camera.CallbackDispatcher
import app.collect.ActionWrapper
import app.state.RecordingFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/** Recording on the MediaRecorder back-end: prepare, start, pause, resume and stop of a recording. */
@RunWith(RobolectricTestRunner::class)
class VideoRecorderTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun newRecorder(): Pair<VideoRecorder, File> {
        val recorder = VideoRecorder(app, SurfaceView(app))
        val out = File(app.getExternalFilesDir(null), "VID_1.mp4")
        // prepare's work runs on the worker looper, so idle runs it before the shadow is read.
        recorder.prepare(out, 1920, 1080, false, CallbackDispatcher(5, null, TextView(app)))
        idle(recorder)
        return recorder to out
    }

    /**
     * Recorder calls return before their work runs; this runs everything queued on the worker
     * looper.
     */
    private fun idle(recorder: VideoRecorder) = shadowOf(recorder.workerThread.looper).idle()

    @Test
    fun aRecordingIsPreparedStartedPausedResumedAndStopped() {
        val (recorder, out) = newRecorder()
        val shadow = shadowOf(recorder.recorder)
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, shadow.state)
        assertEquals(out.path, shadow.outputPath)
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadow.outputFormat)
        // No HEVC encoder on this host: H.264; 1080 lines without a bitrate setting: 20 Mbit/s.
        assertEquals(MediaRecorder.VideoEncoder.H264, shadow.videoEncoder)
        assertEquals(20_000_000, shadow.videoEncodingBitRate)
        assertEquals(1920, shadow.videoWidth)
        assertEquals(1080, shadow.videoHeight)

        recorder.begin()
        idle(recorder)
        // begin also sets the shared RecordingFlags.recordingStarted flag.
        assertTrue(RecordingFlags.recordingStarted)
        assertTrue(recorder.isRecording())
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.state)
        // A second start while recording is ignored.
        recorder.startRecording()
        idle(recorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.state)

        recorder.pauseRecording()
        idle(recorder)
        assertTrue(recorder.isPaused())
        recorder.resume()
        idle(recorder)
        assertFalse(recorder.isPaused())

        var stopped = false
        // No error callback is passed; only the success action is checked.
        recorder.stopRecording(ActionWrapper({ stopped = true }, 0), null)
        idle(recorder)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(recorder.isRecording())
        assertTrue(stopped)
    }

    @Test
    fun theBitrateSettingWinsOverTheSizeTable() {
        // The preference is stored as a string. "8000000" replaces the 20 Mbit/s that 1080 lines
        // would otherwise get.
        b_2.default.edit().putString("prefVideoBitrate", "8000000").commit()
        val (recorder, _) = newRecorder()
        assertEquals(8_000_000, shadowOf(recorder.recorder).videoEncodingBitRate)
    }

    @Test
    fun pauseAndStopWithoutARecordingDoNothing() {
        val (recorder, _) = newRecorder()
        // Calls pause directly rather than pauseRecording.
        recorder.pause()
        idle(recorder)
        assertFalse(recorder.isPaused())
        var stopped = false
        recorder.stopRecording(ActionWrapper({ stopped = true }, 0), null)
        idle(recorder)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(stopped)
        // The shadow never left STATE_PREPARED, so the stop did nothing to the MediaRecorder.
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, shadowOf(recorder.recorder).state)
    }

    @Test
    fun anEncoderErrorRebuildsTheRecorderWithH264AndStartsAgain() {
        val (recorder, _) = newRecorder()
        recorder.begin()
        idle(recorder)
        val first = recorder.recorder
        // Fires the error listener registered on the shadow, with MEDIA_RECORDER_ERROR_UNKNOWN and
        // extra -1007.
        shadowOf(first).errorListener.onError(first, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, -1007)
        idle(recorder)
        // Recovery replaces the MediaRecorder instance rather than reusing it, sets H264 and
        // starts recording again.
        assertNotSame(first, recorder.recorder)
        assertEquals(MediaRecorder.VideoEncoder.H264, shadowOf(recorder.recorder).videoEncoder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder.recorder).state)
    }
}
