package app.encoding;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import app.preset.PresetManager;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The video track of one recording segment: an encoder (H.264, or HEVC where the device has it and
 * the settings choose it) that takes its frames from an input surface, at the recorder's size, bit
 * rate, frame rate and key-frame interval. Its output goes to [callback], which writes it into the
 * muxer.
 */
public final class VideoEncoder {
    public final int width;

    public final int height;

    public final int bitRate;

    public final int frameRate;

    public final int keyFrameInterval;

    public final MediaMuxer muxer;

    public VideoEncoderCallback callback;

    /** Frames written so far; the stop watchdog reads it to see whether the encoder still moves. */
    public volatile int frameCount;

    public MediaCodec codec;

    public Surface inputSurface;

    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public VideoEncoder(int width, int height, int bitRate, int frameRate, int keyFrameInterval, MediaMuxer muxer) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
        this.muxer = muxer;
    }

    /** Creates and starts the encoder; returns the surface the frames are to be drawn into. */
    public Surface prepare() throws IOException {
        // The codec the settings ask for (HEVC only where the device encodes it) and its first encoder.
        String mime = PresetManager.getPreferredVideoCodec();
        MediaCodecInfo encoder = PresetManager.findEncoder(mime);
        if (encoder == null) {
            throw new IOException("No encoder for " + mime);
        }
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameInterval);
        codec = MediaCodec.createByCodecName(encoder.getName());
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created after configure and before start.
        inputSurface = codec.createInputSurface();
        codec.start();
        return inputSurface;
    }

    /**
     * One pass over the encoder's output (waits at most 10 ms): a new output format goes to the
     * callback as the track's format, a data buffer as a sample. Returns true once the end of
     * stream has come out.
     */
    public boolean drain() {
        int status = codec.dequeueOutputBuffer(info, 10_000L);
        if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            callback.onFormat(codec.getOutputFormat());
            return false;
        }
        if (status < 0) {
            return false;
        }
        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // Codec config data reaches the muxer through the output format; empty buffers (a bare
        // end of stream) carry nothing to write.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size != 0) {
            ByteBuffer data = codec.getOutputBuffer(status);
            callback.onSample(data, info);
            frameCount++;
        }
        codec.releaseOutputBuffer(status, false);
        return end;
    }

    /** No more frames: the encoder writes out what it holds, then the end of stream. */
    public void signalEnd() {
        codec.signalEndOfInputStream();
    }

    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
