package app.encoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import app.recording.Recorder;
import app.writer.FrameWriter;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the video encoder of one segment on its own thread. Message 0 (sent by start) creates the
 * encoder and hands its input surface to the frame writer, then the thread drains the encoder into
 * the muxer; message 1 ends the input, after which the thread drains to the end of stream (a failure
 * after 3 s) and ends: the encoder is released, running clears under lock, and the latch counts down.
 * A failure ends the segment and stops the recorder with it.
 */
public final class EncoderRunner implements Handler.Callback {
    private static final int MSG_START = 0;

    private static final int MSG_END = 1;

    private static final int MSG_DRAIN = 2;

    private static final long END_TIMEOUT_MS = 3000L;

    public Object lock;

    public Recorder owner;

    public CountDownLatch latch;

    public VideoEncoder videoEncoder;

    public FrameWriter frameWriter;

    public HandlerThread thread;

    public Handler handler;

    public volatile boolean running;

    /** Set when the end of stream came out of the encoder (a complete segment). */
    public volatile boolean finished;

    private long endRequestedAt = -1L;

    private boolean ended;

    public void start() {
        // The audio track, where there is one, is counted before either track can add itself (its
        // thread waits for running).
        TrackEncoder audio = owner != null ? owner.encoder : null;
        if (audio != null && audio.codec != null) {
            videoEncoder.callback.expectTrack();
        }
        thread = new HandlerThread("encoderThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        running = true;
        handler.sendEmptyMessage(MSG_START);
    }

    /** Ends the segment at once, without waiting for the encoder's last frames. */
    public void quit() {
        if (handler != null && handler.post(() -> end(null))) {
            thread.quitSafely();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (ended) return true;
        try {
            switch (msg.what) {
                case MSG_START: {
                    android.view.Surface surface = videoEncoder.prepare();
                    if (frameWriter != null) {
                        frameWriter.onSurface(surface);
                    }
                    handler.sendEmptyMessage(MSG_DRAIN);
                    break;
                }
                case MSG_END: {
                    if (endRequestedAt < 0) {
                        endRequestedAt = SystemClock.uptimeMillis();
                        videoEncoder.signalEnd();
                    }
                    break;
                }
                default: {
                    if (videoEncoder.drain()) {
                        finished = true;
                        end(null);
                    } else if (endRequestedAt >= 0 && SystemClock.uptimeMillis() - endRequestedAt > END_TIMEOUT_MS) {
                        // The end of stream never came: the segment ends unfinished.
                        end(new IllegalStateException("The encoder did not finish its segment"));
                    } else {
                        handler.sendEmptyMessage(MSG_DRAIN);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            end(e);
        }
        return true;
    }

    private void end(Exception error) {
        if (ended) return;
        ended = true;
        try {
            videoEncoder.release();
        } catch (Exception e) {
            if (error == null) error = e;
        }
        Recorder.videoEnded = true;
        try {
            videoEncoder.callback.trackEnded();
        } catch (Exception e) {
            if (error == null) error = e;
        }
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
        latch.countDown();
        thread.quitSafely();
        if (error != null && owner != null) {
            // The audio track ends with the video, then the recorder reports the failure.
            owner.signalEncoder();
            owner.stop(true, error);
        }
    }
}
