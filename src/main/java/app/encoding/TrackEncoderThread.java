/*
 * Shares state with the rest of the recorder through three paths: the track encoder's lock and
 * flags, which start and stop the loop; the owner's encoder group, which gives the video runner's
 * running flag and the muxer callback; and the static audioEnded flag, which the callback checks
 * before closing the muxer. The thread has no audio work when the track encoder has no codec, yet
 * it still runs its end steps so the muxer is not left waiting.
 */
package app.encoding;

import android.media.MediaCodec;
import android.media.AudioRecord;

import app.recording.Recorder;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * Records the audio track: waits until the track encoder is started, then reads the microphone into
 * the AAC encoder and writes its output into the muxer until the encoder is told to stop; the end of
 * stream goes in last. On leaving it marks the audio ended (the muxer stops once the video has ended
 * too) and counts the latch down for the track encoder and for itself.
 */
public final class TrackEncoderThread extends Thread {
    private final TrackEncoder encoder;

    private final CountDownLatch latch;

    public TrackEncoderThread(TrackEncoder encoder, CountDownLatch latch) {
        super("audioThread");
        this.encoder = encoder;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            synchronized (encoder.lock) {
                // The loop also ends on stopping alone; the recording then queues the end of
                // stream on its first input buffer.
                while (!encoder.started && !encoder.stopping) {
                    encoder.lock.wait();
                }
            }
            if (encoder.codec != null) {
                // The muxer counts this track once the video encoder has started (at most 1 s).
                long waitUntil = System.currentTimeMillis() + 1000L;
                while (!isVideoRunning()) {
                    if (System.currentTimeMillis() > waitUntil) throw new IllegalStateException("No video track");
                    Thread.sleep(5L);
                }
                record();
            }
        } catch (Exception e) {
            // The muxer expects one fewer track, so its start need not wait for this one.
            VideoEncoderCallback muxer = muxer();
            if (muxer != null && encoder.codec != null) {
                muxer.dropTrack();
            }
        } finally {
            // audioEnded is set before trackEnded so that, when the video has already ended, this
            // call stops and releases the muxer.
            encoder.release();
            Recorder.audioEnded = true;
            VideoEncoderCallback muxer = muxer();
            if (muxer != null) {
                try {
                    muxer.trackEnded();
                } catch (Exception ignored) {
                }
            }
            // Two counts: one for the track encoder, one for this thread.
            latch.countDown();
            latch.countDown();
        }
    }

    /**
     * Null until the owner has an encoder group.
     */
    private VideoEncoderCallback muxer() {
        Recorder owner = encoder.owner;
        if (owner == null || owner.encoderGroup == null) return null;
        return owner.encoderGroup.videoEncoder.callback;
    }

    private boolean isVideoRunning() {
        Recorder owner = encoder.owner;
        return owner != null && owner.encoderGroup != null && owner.encoderGroup.running;
    }

    private boolean isStopping() {
        synchronized (encoder.lock) {
            return encoder.stopping;
        }
    }

    private void record() throws InterruptedException {
        MediaCodec codec = encoder.codec;
        AudioRecord audio = encoder.audio;
        codec.start();
        audio.startRecording();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        long startNs = System.nanoTime();
        boolean inputEnded = false;
        boolean outputEnded = false;
        long endAt = -1L;
        while (!outputEnded) {
            if (!inputEnded) {
                // Both dequeues wait at most 10 ms, so a stop request is seen within about one
                // loop pass.
                int index = codec.dequeueInputBuffer(10_000L);
                if (index >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(index);
                    boolean last = isStopping();
                    // A failed read (negative) queues an empty buffer instead.
                    int read = last ? 0 : Math.max(audio.read(buffer, buffer.remaining()), 0);
                    // Microseconds since recording began; 1.5 s in gives 1,500,000.
                    long timeUs = (System.nanoTime() - startNs) / 1000L;
                    codec.queueInputBuffer(index, 0, read, timeUs, last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    if (last) {
                        inputEnded = true;
                        endAt = System.currentTimeMillis();
                    }
                }
            } else if (System.currentTimeMillis() - endAt > 3000L) {
                // The end of stream did not come out within 3 s of being queued.
                break;
            }
            int status = codec.dequeueOutputBuffer(info, 10_000L);
            if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                VideoEncoderCallback muxer = muxer();
                // The audio track joins the muxer; awaitStart waits up to 3 s for the video track.
                track = muxer.addTrack(codec.getOutputFormat());
                if (!muxer.awaitStart()) {
                    throw new IllegalStateException("The muxer did not start");
                }
            } else if (status >= 0) {
                outputEnded = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // track >= 0 means no sample is written before the output format has added the
                // track.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size != 0 && track >= 0) {
                    muxer().writeSample(track, codec.getOutputBuffer(status), info);
                }
                codec.releaseOutputBuffer(status, false);
            }
        }
    }
}
