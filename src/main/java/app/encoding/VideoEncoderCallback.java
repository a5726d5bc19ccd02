package app.encoding;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.recording.Recorder;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * The muxer side of one segment, shared by its video and audio tracks: each track adds itself,
 * the muxer starts once every expected track is in (Recorder.writeLock opens then), samples are
 * written only after that, and the muxer is stopped and released once both tracks have ended
 * (Recorder.videoEnded and audioEnded).
 */
public final class VideoEncoderCallback {
    private final VideoEncoder encoder;

    private int expected = 1;

    private int added;

    private int videoTrack = -1;

    private boolean started;

    private boolean closed;

    public VideoEncoderCallback(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    /** One more track (the audio) will be added before the muxer starts. */
    public synchronized void expectTrack() {
        expected++;
    }

    /** An expected track will not come after all; the muxer starts without it. */
    public synchronized void dropTrack() {
        expected--;
        if (added > 0 && added == expected) {
            start();
        }
    }

    public synchronized int addTrack(MediaFormat format) {
        int index = encoder.muxer.addTrack(format);
        if (++added == expected) {
            start();
        }
        return index;
    }

    private void start() {
        if (started) return;
        encoder.muxer.start();
        started = true;
        Recorder.writeLock.release(2);
    }

    /** Waits up to 3 s for the muxer to start; false when it did not. */
    public boolean awaitStart() {
        try {
            if (!Recorder.writeLock.tryAcquire(3, TimeUnit.SECONDS)) return false;
        } catch (InterruptedException e) {
            return false;
        }
        Recorder.writeLock.release();
        return true;
    }

    public void onFormat(MediaFormat format) {
        videoTrack = addTrack(format);
        if (!awaitStart()) {
            throw new IllegalStateException("The muxer did not start");
        }
    }

    public void onSample(ByteBuffer data, MediaCodec.BufferInfo info) {
        writeSample(videoTrack, data, info);
    }

    public synchronized void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started && !closed) {
            encoder.muxer.writeSampleData(track, data, info);
        }
    }

    /** Called as each track ends: once both have, the muxer is stopped (if it started) and released. */
    public synchronized void trackEnded() {
        if (closed || !Recorder.videoEnded || !Recorder.audioEnded) return;
        closed = true;
        try {
            if (started) {
                encoder.muxer.stop();
            }
        } finally {
            encoder.muxer.release();
        }
    }
}
