package com.pelnemex.super16.ui

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.support.v4.media.session.b_2
import android.view.Surface
import android.view.View
import android.widget.TextView
import app.HostCamera
import app.HostEncoderInput
import app.OpenScreens
import app.player.PurchaseManager
import app.ralbero.FilmSettings
import app.strings.StringTable
import app.super16.tasks.EditorClickListener
import app.super16.tasks.getValue
import app.super16.tasks.progressBar
import app.ui.handlers.ProcessState
import app.video.frames.CaptureMode
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.VideoSource.ProgressForegroundService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.util.DataSource

/**
 * The video and photo-to-clip exports from the editor screen (opened as the camera's open-media result opens it), the
 * export's bitrate and size rules, and the lock bar's two buttons.
 *
 * The host's codecs are registered here: an H.264 encoder (which the photo export asks for by type
 * names that are hidden strings: the test lists it under those placeholders too) whose input is a
 * Surface, as a device encoder's is ([HostEncoderInput]). Robolectric's codec shadow has no input
 * surface, and frames drawn into one by GL never reach it; the end of the input still ends the
 * output, so an export runs through all its frames, closes its file and reports done. The host's
 * extractor gives its samples their times ([HostExtractorTimes]), which Robolectric's does not.
 */
@Config(shadows = [HostEncoderInput::class, HostExtractorTimes::class])
@RunWith(RobolectricTestRunner::class)
class EditorExportTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The format each encoder was configured with, as the host's encoder sees it. */
    private val configured = java.util.concurrent.CopyOnWriteArrayList<MediaFormat>()

    @Before
    fun hostCodecs() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        b_2.default.edit().remove("prefVideoBitrate").commit()
        val keepFormat = object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: java.nio.ByteBuffer, output: java.nio.ByteBuffer) {
                output.put(input)
            }

            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: android.media.MediaCrypto?, flags: Int) {
                if (flags == MediaCodec.CONFIGURE_FLAG_ENCODE) configured.add(format)
            }
        }
        // The photo export looks its encoder up by two type names that are hidden strings: the
        // host's H.264 encoder is listed under those placeholders too.
        val hiddenTypes = listOf(-234501065153069L, -234844662536749L).map { StringTable.decode(it, StringTable.table) }
        val avc = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
            .setIsEncoder(true).setProfileLevels(arrayOf())
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)).build()
        val hidden = hiddenTypes.map {
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, it) })
                .setIsEncoder(true).setProfileLevels(arrayOf()).build()
        }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(ENCODER).setIsEncoder(true).setCapabilities(avc, *hidden.toTypedArray()).build()
        )
        HostCamera.refreshCodecList()
        ShadowMediaCodec.addEncoder(ENCODER, ShadowMediaCodec.CodecConfig(4096, 4096, keepFormat))
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(4096, 4096, keepFormat))
    }

    @get:Rule val screens = OpenScreens()

    @After
    fun clearCodecs() {
        ShadowMediaCodec.clearCodecs()
    }

    private fun open(uri: Uri, type: CaptureMode): Super16EditorActivity {
        val intent = Intent(app, Super16EditorActivity::class.java)
            .putExtra(StringTable.decode(-127925746670125L, StringTable.table), uri)
            .putExtra(StringTable.decode(-128011646016045L, StringTable.table), type)
        return screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, intent)).setup().get()
    }

    private fun pictureUri(): Uri {
        val file = File(app.cacheDir, "still.png")
        file.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** A 10 s 1920x1080 H.264 clip (300 samples at 30 fps), as the host's extractor and player know it. */
    private fun videoUri(): Uri {
        val uri = Uri.fromFile(File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) })
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)
        format.setLong(MediaFormat.KEY_DURATION, 10_000_000L)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, uri, null), format, ByteArray(300 * HostExtractorTimes.SAMPLE_BYTES))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(10_000, 0))
        return uri
    }

    private fun waitFor(seconds: Int = 15, what: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The actions the export sent to the render-progress service so far. */
    private fun serviceActions(): List<String?> {
        val actions = ArrayList<String?>()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return actions
            assertEquals(ProgressForegroundService::class.java.name, intent.component!!.className)
            actions.add(intent.action)
        }
    }

    /** The render-progress service as the host runs it from the intent the export sent. */
    private fun startedProgressService(): ProgressForegroundService {
        waitFor { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertEquals(ProgressForegroundService::class.java.name, intent.component!!.className)
        return Robolectric.buildService(ProgressForegroundService::class.java, intent).create().startCommand(0, 1).get()
    }

    /** Opens a picture and, from the export button's options dialog, starts the clip of [option]. */
    private fun startClip(option: Int): Pair<Super16EditorActivity, String> {
        val editor = open(pictureUri(), CaptureMode.IMAGE)
        // The picture loads and the renderer is set up for it.
        waitFor { editor.sizeReady }
        editor.getBinding().exportButton.performClick()
        ShadowLooper.idleMainLooper()
        val row = listOf(R.id.text_option_camera, R.id.text_option_gallery, R.id.text_option_send, R.id.text_option_report)[option]
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(row)!!.performClick()
        assertFalse(dialog.isShowing)
        val path = editor.exportTask!!.name
        assertTrue(path.startsWith(Super16EditorActivity.defaultOutputDir().path + File.separator))
        return editor to path
    }

    @Test
    fun aPictureBecomesAClipWithRisingProgressAndIsScannedWhenDone() {
        val (editor, path) = startClip(1)
        val export = editor.exportTask!!
        // The render-progress notice starts; the frames (15 s at 24 fps) render into the encoder
        // and their progress rises on the export card and in the notification.
        val service = startedProgressService()
        waitFor { export.scaleFlow.value.second > 0.1f }
        assertTrue(editor.getBinding().progressBar.progress > 0)
        assertTrue(editor.getBinding().exportTitle.text.endsWith("%"))
        waitFor { (shadowOf(service).lastForegroundNotification?.extras?.getInt(Notification.EXTRA_PROGRESS) ?: 0) > 0 }
        // Done: the clip is closed, scanned, the editor drops the task and flashes its message,
        // the render thread ends and the notice is told the render ended.
        waitFor(60) { editor.exportTask == null }
        assertEquals(ProcessState.DONE, export.scaleFlow.value.first)
        assertTrue(File(path).exists())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path))
        assertEquals(editor.getString(R.string.downloading), editor.findViewById<TextView>(R.id.toast_text)!!.text.toString())
        waitFor { !export.thread.isAlive }
        assertEquals(listOf(StringTable.decode(-242128927070765L, StringTable.table)), serviceActions())
    }

    @Test
    fun cancellingAClipStopsTheRenderAndCleansUp() {
        val (editor, path) = startClip(2)
        val export = editor.exportTask!!
        waitFor { export.scaleFlow.value.second > 0.02f }
        // Cancel (EditorClickListener 6; the export card's ClickAction 3 does the same): the next frame stops the
        // render; the encoder and the file are closed, the file is scanned, the editor drops the task.
        EditorClickListener(editor, 6).onClick(null)
        waitFor { editor.exportTask == null }
        assertEquals(ProcessState.FAILED, export.scaleFlow.value.first)
        assertTrue(export.scaleFlow.value.second == 0f)
        assertTrue(File(path).exists())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path))
        waitFor { !export.thread.isAlive }
    }

    @Test
    fun theClipTakesTheOutputSizeAndItsBitrateFromTheSize() {
        val (editor, _) = startClip(3)
        waitFor { configured.isNotEmpty() }
        val format = configured.single()
        // The default resolution (720 lines) at 16:9 is 1280x720; at 24 fps; by the size table
        // 12 Mbit/s.
        assertEquals(1280, format.getInteger(MediaFormat.KEY_WIDTH))
        assertEquals(720, format.getInteger(MediaFormat.KEY_HEIGHT))
        assertEquals(24, format.getInteger(StringTable.decode(-235471727761965L, StringTable.table)))
        assertEquals(12_000_000, format.getInteger(StringTable.decode(-235437368023597L, StringTable.table)))
        EditorClickListener(editor, 6).onClick(null)
        waitFor { editor.exportTask == null }
    }

    @Test
    fun theBitrateSettingWinsOverTheSizeTable() {
        b_2.default.edit().putString("prefVideoBitrate", "8000000").commit()
        val (editor, _) = startClip(1)
        waitFor { configured.isNotEmpty() }
        assertEquals(8_000_000, configured.single().getInteger(StringTable.decode(-235437368023597L, StringTable.table)))
        EditorClickListener(editor, 6).onClick(null)
        waitFor { editor.exportTask == null }
    }

    @Test
    fun anEditedVideoIsExportedThroughItsSessionAndScannedWhenDone() {
        val editor = open(videoUri(), CaptureMode.VIDEO)
        assertEquals(CaptureMode.VIDEO, editor.mediaType)
        waitFor { editor.sizeReady }
        // EditorClickListener 0: the export session, kept on the editor and collected into the export card.
        editor.getBinding().exportButton.performClick()
        val session = editor.videoExportTask!!
        val path = session.sourceName
        assertTrue(path.startsWith(Super16EditorActivity.defaultOutputDir().path + File.separator))
        // Its progress (the decoded frame's time over the clip's length) rises on the export card
        // and in the render notification.
        val service = startedProgressService()
        waitFor { session.scaleFlow.value.second > 0.1f }
        assertTrue(editor.getBinding().progressBar.progress > 0)
        waitFor { (shadowOf(service).lastForegroundNotification?.extras?.getInt(Notification.EXTRA_PROGRESS) ?: 0) > 0 }

        // The session waits for its frame processor's input surface, starts the render notice,
        // configures the host's H.264 encoder (1280x720, the editor's output size; by the size table
        // 12 Mbit/s; the source's 30 fps), decodes the clip through the processor into it and
        // closes the file. Done: the editor drops the session, scans the file, flashes "done".
        waitFor(60) { editor.videoExportTask == null }
        val format = configured.single()
        assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, format.getString(MediaFormat.KEY_MIME))
        assertEquals(1280, format.getInteger(MediaFormat.KEY_WIDTH))
        assertEquals(720, format.getInteger(MediaFormat.KEY_HEIGHT))
        assertEquals(12_000_000, format.getInteger(MediaFormat.KEY_BIT_RATE))
        assertEquals(30, format.getInteger(MediaFormat.KEY_FRAME_RATE))
        assertEquals(ProcessState.DONE, session.scaleFlow.value.first)
        assertTrue(File(path).exists())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path))
        assertEquals(editor.getString(R.string.done), editor.findViewById<TextView>(R.id.toast_text)!!.text.toString())
        waitFor { !session.workerThread.isAlive }
        assertEquals(listOf(StringTable.decode(-876267963423277L, StringTable.table)), serviceActions())
    }

    @Test
    fun cancellingTheVideoExportStopsItWithTheCodesCleanup() {
        val editor = open(videoUri(), CaptureMode.VIDEO)
        waitFor { editor.sizeReady }
        editor.getBinding().exportButton.performClick()
        val session = editor.videoExportTask!!
        waitFor { session.scaleFlow.value.second > 0.05f }
        // Cancel: while rendering, the export bar's subtitle is EditorClickListener 6, which marks the session
        // released; the next decoded frame stops the transcode, whose codecs and file are closed.
        editor.getBinding().textSubtitle.performClick()
        assertTrue(session.released)
        waitFor { editor.videoExportTask == null }
        assertEquals(ProcessState.FAILED, session.scaleFlow.value.first)
        assertTrue(File(session.sourceName).exists())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(session.sourceName))
        waitFor { !session.workerThread.isAlive }
        assertEquals(
            listOf(StringTable.decode(-875971610679853L, StringTable.table), StringTable.decode(-876267963423277L, StringTable.table)),
            serviceActions()
        )
    }

    @Test
    fun theLockBarsBuyButtonEndsUnpaidAndItsResetButtonRestoresTheDefaults() {
        val editor = open(pictureUri(), CaptureMode.IMAGE)
        waitFor { editor.sizeReady }
        // Buy (EditorClickListener 7): the billing stand-in has no product to sell, so the flow ends at once and
        // the editor shows the billing-blocked dialog; nothing is unlocked.
        editor.getBinding().exportBar.confirmButton.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is android.app.AlertDialog && dialog.isShowing)
        assertFalse(PurchaseManager.stateFlow.value)

        // Reset (EditorClickListener 8): film settings back to factory values, the frame mode back to raw.
        FilmSettings.halationIntensity.value = 0.5f
        editor.frameModeFlow.tryEmit(FrameMode.FILM_SUPER16_BOLEX)
        // The mode is taken up (its title shows) before the reset, or the reset's emit finds the flow full.
        waitFor { editor.findViewById<android.widget.TextView>(com.pelnemex.super16.R.id.textTitle)?.text == editor.getString(2131952246) }
        editor.getBinding().exportBar.cancelButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(FrameMode.FILM_SUPER16MM_RAW, editor.frameModeFlow.getValue())
        assertEquals(0f, FilmSettings.halationIntensity.value, 0f)
    }

    private companion object {
        const val ENCODER = "c2.host.avc.encoder"
    }
}

/**
 * The host extractor's sample times, which Robolectric's extractor shadow does not give: a track's
 * samples are [SAMPLE_BYTES] long (the decoder's input buffer) at 30 per second.
 */
@Implements(MediaExtractor::class)
class HostExtractorTimes : ShadowMediaExtractor() {
    @Implementation
    protected fun getSampleTime(): Long {
        fun field(name: String) = ShadowMediaExtractor::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val track = field("selectedTrackIndex") as Int
        if (track < 0) return -1L
        return (field("trackSampleReadPositions") as IntArray)[track] / SAMPLE_BYTES * 1_000_000L / 30
    }

    companion object {
        const val SAMPLE_BYTES = 512
    }
}
