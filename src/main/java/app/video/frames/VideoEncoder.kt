/*
 * Drives a surface-input MediaCodec video encoder and a MediaMuxer to write an MPEG-4 file from
 * frames the caller draws. Callers set the resolution, recording and outputPath first, then call
 * encode. encode builds the format, starts the encoder, passes its input Surface to the callback,
 * opens the muxer and blocks in drainEncoder. drainEncoder reports each frame's time to the
 * listener, signals end of input after the last frame, adds the track once the output format is
 * known, and writes samples until end of stream. encode then releases the encoder, muxer and
 * Surface, rethrowing the first failure.
 */
package app.video.frames

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import android.os.Environment
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.Surface
import app.preset.PresetManager
import app.recorder.BitrateParser
import app.strings.StringTable
import app.ui.util.ThemeColors
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

/**
 * Encodes frames drawn onto the encoder's input [Surface] into an mp4 file
 * using [MediaCodec] and [MediaMuxer].
 */
class VideoEncoder(durationSeconds: Int) {
    /**
     * Selects the short side for the default bitrate: width when true, height otherwise.
     */
    var portrait = false
    /**
     * Stays -1 until setResolution runs, and encode puts it straight into the video format, so
     * setResolution must come first.
     */
    var height = -1
    var width = -1
    /**
     * Total frames at a fixed 24 fps; a 5 second duration gives 120.
     */
    val frameCount = durationSeconds * 24
    /**
     * When false, encode creates no encoder and the drain loop does not run.
     */
    var recording = false
    /**
     * drainEncoder advances this and nothing here resets it, so one instance serves one recording.
     */
    var frameIndex = 0
    /**
     * encode asserts this is non-null when it opens the muxer.
     */
    var outputPath: String? = null

    /**
     * Each pass reports at most one frame and polls one output buffer for up to 10 ms. The track
     * is added and the muxer started as soon as the format is known, before any sample is written.
     */
    fun drainEncoder(encoder: MediaCodec?, muxer: MediaMuxer, listener: ProgressListener) {
        var outputBuffers: Array<ByteBuffer>?
        var info: MediaCodec.BufferInfo?
        if (recording) {
            outputBuffers = encoder!!.outputBuffers
            info = MediaCodec.BufferInfo()
        } else {
            outputBuffers = null
            info = null
        }
        var muxerStarted = false
        var shouldQuit = false           // set once the end-of-stream buffer has been written
        // Index from addTrack; stays -1 until the muxer starts.
        var videoTrack = -1
        var format: MediaFormat? = null
        // Counts written samples and shadows the class-level frame total, which is reached through
        // this.
        var frameCount = 0
        while (recording && !shouldQuit) {
            val table = StringTable.data
            loop@ do {
                String.format(
                    StringTable.decode(-237945628924461L, table),
                    recording,
                    frameCount,
                    shouldQuit,
                    muxerStarted,
                    videoTrack
                )
                StringTable.decode(-238156082321965L, table)
                if (frameIndex < this.frameCount) {
                    // Converts the frame index to nanoseconds at 24 fps; frame 48 gives 48 / 24 =
                    // 2.0 s, reported as 2_000_000_000.
                    listener.invoke((frameIndex.toFloat() / 24 * 1000f * 1000f * 1000f).toLong())
                    // With 120 frames, end of input is signalled at index 119, and reporting stops
                    // once the index reaches 120.
                    if (frameIndex == this@VideoEncoder.frameCount - 1) encoder!!.signalEndOfInputStream()
                    frameIndex++
                }
                if (!recording || shouldQuit) {
                    break
                }
                // Once a format has arrived, the muxer must start before another buffer is
                // dequeued, so this pass skips to the start step below.
                if (format != null && !muxerStarted) {
                    break
                }
                val encoderStatus = encoder!!.dequeueOutputBuffer(info!!, 10000L)
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    StringTable.decode(-238207621929517L, table)
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    StringTable.decode(-238340765915693L, table)
                    outputBuffers = encoder.outputBuffers
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    StringTable.decode(-238503974672941L, table)
                    // the output format may only change before the track has been added
                    if (videoTrack >= 0) {
                        ThemeColors.fail(StringTable.decode(-238662888462893L, table))
                    }
                    // The step after this block uses it to add the track and start the muxer.
                    format = encoder.outputFormat
                } else {
                    val message = StringTable.decode(-238864751925805L, table)
                    // A data buffer that arrives before the muxer has started cannot be written,
                    // so it is reported through ThemeColors.fail.
                    if (!muxerStarted) {
                        ThemeColors.fail(message)
                    }
                    StringTable.decode(-239075205323309L, table)
                    StringTable.decode(-239247004015149L, table)
                    val encodedData: ByteBuffer? = outputBuffers!![encoderStatus]
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        // The codec config data reaches the muxer through the output format
                        // added as the track.  Ignore it.
                        StringTable.decode(-239418802706989L, table)
                        // Config buffers go back to the codec unwritten.
                        encoder.releaseOutputBuffer(encoderStatus, false)
                    } else {
                        StringTable.decode(-239569126562349L, table)
                        // Empty buffers, such as a bare end-of-stream marker, are released without
                        // writing a sample.
                        if (info.size != 0) {
                            muxer.writeSampleData(videoTrack, encodedData!!, info)
                        }
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            StringTable.decode(-239745220221485L, table)
                            shouldQuit = true
                        }
                        encoder.releaseOutputBuffer(encoderStatus, false)
                        frameCount++
                    }
                }
            } while (false)
            val isRecording = recording
            // Runs once. The track is added before start because MediaMuxer rejects addTrack after
            // start.
            if (!muxerStarted && (!isRecording || format != null)) {
                if (isRecording) {
                    StringTable.decode(-239826824600109L, table)
                    videoTrack = muxer.addTrack(
                        format!!
                    )
                }
                StringTable.decode(-239942788717101L, table)
                muxer.start()
                muxerStarted = true
            }
        }
    }

    fun encode(callback: (Surface) -> Unit, listener: ProgressListener) {
        val table = StringTable.data
        StringTable.decode(-234303496657453L, table)
        StringTable.decode(-234449525545517L, table)
        // Both lookups go through PresetManager. If either finds nothing, an error is logged and
        // encode returns before creating anything. Only the first result's name creates the codec.
        val codecInfo =
            codecFinder.findEncoderByType(StringTable.decode(-234501065153069L, table))
        if (codecInfo == null) {
            Log.e(
                LOG_TAG,
                StringTable.decode(-234544014826029L, table)
            )
            return
        }
        StringTable.decode(-234758763190829L, table)
        codecInfo.name
        val secondaryCodecInfo =
            codecFinder.findEncoderByType(StringTable.decode(-234844662536749L, table))
        if (secondaryCodecInfo == null) {
            Log.e(LOG_TAG, StringTable.decode(-234913382013485L, table))
            return
        }
        StringTable.decode(-235153900182061L, table)
        secondaryCodecInfo.name
        var exception: Exception? = null
        var encoder: MediaCodec? = null
        var muxer: MediaMuxer? = null
        var inputSurface: Surface? = null
        try {
            if (recording) {
                val format =
                    MediaFormat.createVideoFormat(StringTable.decode(-235239799527981L, table), width, height)

                format.setInteger(
                    StringTable.decode(-235381533448749L, table),
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                )
                val bitrateKey = StringTable.decode(-235437368023597L, table)
                val bitrateSetting = b_2.default
                // A 1920x1080 landscape frame uses height 1080, and a 1080x1920 portrait frame
                // uses width 1080; both give 20_000_000.
                val defaultBitrate =
                    if (portrait) width else height
                // A parsed preference wins. A missing value, or one that parses to -1, falls back
                // to the table, for example 2_000_000 for a short side of 540.
                format.setInteger(
                    bitrateKey,
                    (BitrateParser.parse(bitrateSetting.getString("prefVideoBitrate", "-1") ?: "-1")
                        .takeUnless { it == -1 }
                        ?: bitRate(defaultBitrate))
                )
                // Matches the 24 fps behind frameCount and the reported times.
                format.setInteger(StringTable.decode(-235471727761965L, table), 24)
                // From API 25 the value is set as a float of one tenth; older versions get the
                // integer 1.
                if (Build.VERSION.SDK_INT >= 25) {
                    val MAXIMUM_ALLOWED_FULL_FRAME_RATE_SEC = 1f / 10f
                    format.setFloat(
                        StringTable.decode(-235518972402221L, table),
                        MAXIMUM_ALLOWED_FULL_FRAME_RATE_SEC
                    )
                } else {
                    val IFRAME_INTERVAL = 1
                    format.setInteger(
                        StringTable.decode(-235591986846253L, table),
                        IFRAME_INTERVAL
                    )
                }
                StringTable.decode(-235665001290285L, table)
                format.toString()

                // Create the encoder, configure it with our format and get a Surface to use as input.
                val outputSurfaceReference = AtomicReference<Surface>()
                val codec = MediaCodec.createByCodecName(codecInfo.name)
                // Encode mode with no output surface or crypto. createInputSurface has to come
                // after configure and before start.
                codec.configure(
                    format,
                    null,
                    null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE
                )
                outputSurfaceReference.set(codec.createInputSurface())
                codec.start()
                encoder = codec

                inputSurface = outputSurfaceReference.get()
                // The caller draws frames into this Surface while drainEncoder runs on this
                // thread.
                callback.invoke(inputSurface!!)
            }
            // The video track is added and the muxer started once the encoder reports its output format.
            muxer = MediaMuxer(this.outputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

            drainEncoder(encoder, muxer, listener)
        } catch (t: Throwable) {
            // release whatever was created, keeping the original failure
            StringTable.decode(-236360785992237L, table)
            // Each resource is stopped and released on its own. Secondary errors are only logged,
            // so the original throwable is the one rethrown.
            if (encoder != null) {
                try {
                    encoder.stop()
                    encoder.release()
                } catch (e: Exception) {
                    Log.e(LOG_TAG, StringTable.decode(-236571239389741L, table), e)
                }
            }
            if (muxer != null) {
                try {
                    // release still runs when stop throws.
                    try { muxer.stop() } finally { muxer.release() }
                } catch (e: Exception) {
                    Log.e(LOG_TAG, StringTable.decode(-236721563245101L, table), e)
                }
            }
            if (inputSurface != null) {
                try {
                    inputSurface.release()
                } catch (e: Exception) {
                    Log.e(LOG_TAG, StringTable.decode(-236841822329389L, table), e)
                }
            }
            throw t
        }
        StringTable.decode(-235729425799725L, table)
        // release encoder, muxer, and input Surface
        if (encoder != null) {
            try {
                encoder.stop()
                encoder.release()
            } catch (e: Exception) {
                Log.e(LOG_TAG, StringTable.decode(-235939879197229L, table), e)
                // Only the first cleanup error is kept; release continues for the remaining
                // objects.
                if (exception == null) exception = e
            }
        }
        // muxer is non-null here, because a failure at or before its creation leaves through the
        // catch block.
        try {
            muxer!!.stop()
            muxer.release()
        } catch (e: Exception) {
            Log.e(LOG_TAG, StringTable.decode(-236090203052589L, table), e)
            if (exception == null) exception = e
        }
        if (inputSurface != null) {
            try {
                inputSurface.release()
            } catch (e: Exception) {
                Log.e(LOG_TAG, StringTable.decode(-236210462136877L, table), e)
                if (exception == null) exception = e
            }
        }
        // Thrown only after all three resources have had a release attempt.
        if (exception != null) throw exception
    }

    /**
     * Any size is stored; a dimension that is not a multiple of 16 only logs a warning. For
     * example, 1920x1080 warns because 1080 % 16 is 8.
     */
    fun setResolution(width: Int, height: Int) {
        // warn when a dimension is not a multiple of 16
        if ((width % 16 != 0) || (height % 16 != 0)) {
            Log.w(
                LOG_TAG,
                StringTable.decode(-234114518096429L, StringTable.data)
            )
        }
        this.width = width
        this.height = height
    }

    companion object {
        init {
            StringTable.lookup(-240011508193837L)
            StringTable.lookup(-240054457866797L)
            StringTable.lookup(-240123177343533L)
        }

        /** Bits per second by the frame's short side (the editor's video export uses the same table). */
        @JvmStatic
        fun bitRate(shortSide: Int): Int = when (shortSide) {
            // Only exact short-side matches are listed, so 1088 falls to the 2_000_000 default.
            480 -> 6_000_000
            720 -> 12_000_000
            1080 -> 20_000_000
            2160, 3072 -> 85_000_000
            4320 -> 150_000_000
            else -> 2_000_000
        }

        /**
         * The encoder lookup behind both findEncoderByType calls in encode.
         */
        private val codecFinder = PresetManager
        private val LOG_TAG = VideoEncoder::class.java.simpleName

        init {
            Environment.getExternalStorageDirectory()
        }
    }
}
