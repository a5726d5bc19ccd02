/*
 * Drives SurfaceRecorder end to end on Robolectric's MediaCodec shadows. hostEncoders registers an
 * AVC encoder whose shadow records every encode configuration into `configured`, so the tests can
 * read the exact MediaFormat the recorder chose. The stop callback counts into `stopped` and the
 * error callback appends to `errors`. The recorder posts its results to the main looper, so every
 * wait goes through idleUntil, which polls a condition. Setup removes the bitrate and codec
 * preferences so the defaults apply, and teardown clears the registered codecs so encoders do not
 * carry over between tests.
 */
package app.recorder

import android.Manifest
import android.app.Activity
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Looper
import android.support.v4.media.session.b_2
import android.view.Surface
import android.view.SurfaceView
import app.HostCamera
import app.HostEncoderInput
import app.OpenScreens
import app.camera.AdapterSetupAction
import app.collect.ActionWrapper
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/**
 * Recording on the MediaCodec back-end (the recorder the camera screen picks from API 24): start,
 * pause, resume and stop of a recording into the screen's output file, and its error paths. The
 * host's encoders are listed as a phone lists them ([HostCamera.addCodecs]) and take their frames
 * from an input surface ([HostEncoderInput]).
 */
@Config(shadows = [HostEncoderInput::class])
@RunWith(RobolectricTestRunner::class)
class SurfaceRecorderTest {
    @get:Rule val screens = OpenScreens()

    private val app = RuntimeEnvironment.getApplication()

    /** The format each encoder was configured with, as the host's encoder sees it. */
    private val configured = CopyOnWriteArrayList<MediaFormat>()

    /**
     * Incremented by the stop callback and read on the test thread after the main looper has been
     * idled.
     */
    private var stopped = 0

    /**
     * Arguments passed to the error callback. A null entry is meaningful:
     * stopWithoutARecordingOnlyTellsTheErrorCallbackWithNoError expects exactly one null.
     */
    private val errors = CopyOnWriteArrayList<Any?>()

    @Before
    fun settings() {
        // commit() makes the removals take effect before any recorder reads the preferences.
        b_2.default.edit().remove("prefVideoBitrate").remove("prefVideoCodec").commit()
    }

    @After
    fun clearCodecs() {
        // Codec registrations in ShadowMediaCodec are static. Without clearing them, a later test
        // such as the one with no encoder would still find one.
        ShadowMediaCodec.clearCodecs()
    }

    private fun hostEncoders() {
        // HostCamera.addCodecs lists the encoders; the shadow registered below supplies the
        // behaviour under the name host.encoder.avc.
        HostCamera.addCodecs()
        val keepFormat = object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: java.nio.ByteBuffer, output: java.nio.ByteBuffer) {
                // Copies input to output unchanged, so buffers pass through the fake encoder.
                output.put(input)
            }

            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: android.media.MediaCrypto?, flags: Int) {
                // Only configurations carrying the encode flag are recorded, so configured.size
                // counts encoders alone.
                if (flags == MediaCodec.CONFIGURE_FLAG_ENCODE) configured.add(format)
            }
        }
        // 4096-byte input and output buffers for the fake AVC encoder.
        ShadowMediaCodec.addEncoder("host.encoder.avc", ShadowMediaCodec.CodecConfig(4096, 4096, keepFormat))
    }

    /** The file the camera screen records into: timestamped, in the app's DCIM folder. */
    private fun outputFile(): File {
        // A throwaway activity exists only to obtain the screen's output file and is finished
        // straight away.
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).create().get()
        return Super16CameraActivity.createOutputFile(activity).also { activity.finish() }
    }

    /**
     * Every recorder is configured for 1920 x 1080 into out before any start.
     */
    private fun newRecorder(out: File): SurfaceRecorder =
        SurfaceRecorder(app, SurfaceView(app)).apply { configure(out, 1920, 1080, false, null) }

    private fun stop(recorder: SurfaceRecorder) =
        recorder.stopRecording(ActionWrapper({ stopped++ }, 0), AdapterSetupAction(3) { errors.add(it) })

    /** Runs the main looper (the recorder posts its results there) until [done], at most 10 s. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Idles first, then sleeps 10 ms. The final idle after the loop delivers anything posted
        // just as the condition turned true.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test(timeout = 60_000)
    fun aRecordingIsStartedAndStoppedIntoTheScreensFile() {
        hostEncoders()
        val out = outputFile()
        val recorder = newRecorder(out)
        recorder.startRecording()
        // Both conditions are needed, because isRecording alone does not show that the encoder has
        // been configured.
        idleUntil { recorder.isRecording() && configured.size == 1 }
        assertTrue(recorder.isRecording())
        // H.264 (the default codec setting, a vault MIME type) at the recording's size; 1080 lines without
        // a bitrate setting: 20 Mbit/s, 24 fps.
        val format = configured.single()
        // The expected MIME type comes from the string table, not from a literal.
        assertEquals(StringTable.decode(-879557908372013L, StringTable.keys), format.getString(MediaFormat.KEY_MIME))
        assertEquals(1920, format.getInteger(MediaFormat.KEY_WIDTH))
        assertEquals(1080, format.getInteger(MediaFormat.KEY_HEIGHT))
        assertEquals(20_000_000, format.getInteger(MediaFormat.KEY_BIT_RATE))
        assertEquals(24, format.getInteger(MediaFormat.KEY_FRAME_RATE))

        // A second start while recording starts no second encoder.
        recorder.startRecording()
        // A fixed 200 ms gives a second encoder time to be configured before the count is checked;
        // a condition wait cannot detect something that should not happen.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, configured.size)
        assertTrue(recorder.isRecording())

        stop(recorder)
        idleUntil { stopped > 0 || errors.isNotEmpty() }
        // Comparing with an empty list prints any reported errors when it fails, unlike isEmpty().
        assertEquals(emptyList<Any?>(), errors.toList())
        assertEquals(1, stopped)
        assertFalse(recorder.isRecording())
        assertTrue(out.isFile)
        recorder.release()
    }

    @Test(timeout = 60_000)
    fun withAMicrophoneTheRecordingAlsoEncodesItsSound() {
        hostEncoders()
        // With RECORD_AUDIO granted the recording gets a sound track. The AAC encoder is listed in
        // the codec list and backed by a shadow that records every configuration it gets, without
        // the encode-flag filter.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val aac = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1))
            .setIsEncoder(true).setProfileLevels(arrayOf()).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.encoder.aac").setIsEncoder(true).setCapabilities(aac).build())
        // Makes the newly added AAC entry visible to code that lists codecs.
        HostCamera.refreshCodecList()
        ShadowMediaCodec.addEncoder("host.encoder.aac", ShadowMediaCodec.CodecConfig(4096, 4096, object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: java.nio.ByteBuffer, output: java.nio.ByteBuffer) {
                output.put(input)
            }

            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: android.media.MediaCrypto?, flags: Int) {
                configured.add(format)
            }
        }))
        val out = outputFile()
        val recorder = newRecorder(out)
        recorder.startRecording()
        // Two configurations are expected: the video encoder and the AAC encoder.
        idleUntil { recorder.isRecording() && configured.size == 2 }
        // The microphone's track: AAC, 44.1 kHz mono, 96 kbit/s.
        val sound = configured.single { it.getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_AUDIO_AAC }
        assertEquals(44100, sound.getInteger(MediaFormat.KEY_SAMPLE_RATE))
        assertEquals(1, sound.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
        assertEquals(96000, sound.getInteger(MediaFormat.KEY_BIT_RATE))
        // Lets some frames and sound pass through both encoders before stopping.
        Thread.sleep(200)
        stop(recorder)
        idleUntil { stopped > 0 || errors.isNotEmpty() }
        assertEquals(emptyList<Any?>(), errors.toList())
        assertEquals(1, stopped)
        assertTrue(out.isFile)
        recorder.release()
    }

    @Test(timeout = 60_000)
    fun aPausedRecordingResumesIntoASecondSegmentAndStopsIntoOneFile() {
        hostEncoders()
        val out = outputFile()
        val recorder = newRecorder(out)
        recorder.startRecording()
        idleUntil { recorder.isRecording() && configured.size == 1 }

        recorder.pauseRecording()
        // Pausing leaves isRecording true; only isPaused changes.
        idleUntil { recorder.isPaused() }
        assertTrue(recorder.isPaused())
        assertTrue(recorder.isRecording())
        recorder.resume()
        // Resuming starts a second encoder, so configured grows to 2.
        idleUntil { !recorder.isPaused() && configured.size == 2 }
        assertFalse(recorder.isPaused())
        // Each segment has its own encoder, at the same settings.
        assertEquals(2, configured.size)
        assertEquals(configured[0].getInteger(MediaFormat.KEY_BIT_RATE), configured[1].getInteger(MediaFormat.KEY_BIT_RATE))

        // The host's extractor reads the two segment files back for the merge.
        val segments = app.cacheDir.listFiles { f -> f.name.startsWith("segment_") }!!
        assertEquals(2, segments.size)
        for (segment in segments) {
            // ShadowMediaExtractor can read a path only after a track is registered for it. Each
            // segment gets one 1920 x 1080 AVC track of 64 zero bytes, so the merge at stop has
            // data.
            ShadowMediaExtractor.addTrack(
                DataSource.toDataSource(segment.path),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                ByteArray(64)
            )
        }
        stop(recorder)
        idleUntil { stopped > 0 || errors.isNotEmpty() }
        assertEquals(emptyList<Any?>(), errors.toList())
        assertEquals(1, stopped)
        assertTrue(out.isFile)
        // The segment files are gone once merged.
        assertEquals(0, app.cacheDir.listFiles { f -> f.name.startsWith("segment_") }!!.size)
        recorder.release()
    }

    @Test(timeout = 60_000)
    fun aRecordingWithoutAnEncoderForItsCodecReachesTheErrorCallback() {
        // No encoder is listed: the recording's encoder cannot be created.
        val out = outputFile()
        val recorder = newRecorder(out)
        recorder.startRecording()
        // With no encoder registered, the test still waits for isRecording without asserting it,
        // then stops. The failure must reach the error callback once with a non-null value, and
        // leave no output file.
        idleUntil { recorder.isRecording() }
        Thread.sleep(200)
        stop(recorder)
        idleUntil { stopped > 0 || errors.isNotEmpty() }
        assertEquals(0, stopped)
        assertEquals(1, errors.size)
        assertNotNull(errors.single())
        assertFalse(out.exists())
        recorder.release()
    }

    @Test(timeout = 60_000)
    fun stopWithoutARecordingOnlyTellsTheErrorCallbackWithNoError() {
        hostEncoders()
        val out = outputFile()
        val recorder = newRecorder(out)
        // Stopping before any start gives the error callback exactly one null and the stop
        // callback nothing, and configures no encoder.
        stop(recorder)
        idleUntil { errors.isNotEmpty() }
        assertEquals(0, stopped)
        assertEquals(1, errors.size)
        assertNull(errors.single())
        assertTrue(configured.isEmpty())
        assertFalse(out.exists())
        recorder.release()
    }
}
