package app.widget.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import app.recorder.RecorderControl;
import app.render.FrameProcessor2;

import java.lang.ref.WeakReference;

/**
 * The recorder is read into a local before each use, so a concurrent setRecorder(null) cannot null
 * it between check and call.
 */
public abstract class ProcessingSurfaceView extends SurfaceView {

    // The current frame processor (may be null)
    public volatile WeakReference<FrameProcessor2> processor;

    // The recorder responsible for this preview surface (may be null)
    public RecorderControl recorder;

    public final boolean isRecording() {
        // Check if we have a valid recorder instance attached.
        RecorderControl recorder = this.recorder;
        return recorder != null && recorder.isRecording();
    }

    public final boolean isPaused() {
        // Check if we have a valid recorder instance attached.
        RecorderControl recorder = this.recorder;
        return recorder != null && recorder.isPaused();
    }

    /** Pauses the attached recording (the snapshot and the screen's pause do this). */
    public final void pauseRecording() {
        RecorderControl recorder = this.recorder;
        if (recorder != null) {
            recorder.pause();
        }
    }

    public final void stopRecording() {
        // Stop the attached recorder.
        RecorderControl recorder = this.recorder;
        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * This runs only when the collector finalizes the view, which has no guaranteed timing, so
     * release may come late or never.
     */
    @Override
    public final void finalize() {
        // Release the recorder when the view is collected.
        RecorderControl recorder = this.recorder;
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * processor is volatile, so a reference set on one thread is seen at once by readers on
     * others.
     */
    public final WeakReference<FrameProcessor2> getProcessor() {
        // Expose the current processor reference (may be null).
        return this.processor;
    }

    public final RecorderControl getRecorder() {
        // Expose the recorder instance bound to this view (may be null).
        return this.recorder;
    }

    /**
     * Only a recorder attached at this moment receives the processor; setRecorder does not pass it
     * on.
     */
    public final void setProcessor(WeakReference<FrameProcessor2> processor) {
        // Update the processor reference and propagate it to the recorder.
        this.processor = processor;
        RecorderControl recorder = this.recorder;
        if (recorder != null) {
            recorder.setProcessor(processor);
        }
    }

    public final void setRecorder(RecorderControl recorder) {
        // Store the recorder reference for lifecycle management.
        this.recorder = recorder;
    }

    public ProcessingSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
