package app.recording;

/**
 * The stop steps of the MediaCodec engine's recorder and session (not the screen's
 * app.recorder.RecorderControl): ask for a stop, or stop now with the failure that caused it.
 */
public interface RecorderControl {
    void requestStop();

    void stop(boolean flag, Throwable exception);
}
