package app.controls;

/**
 * Playback operations. Positions and durations are int milliseconds-style values, which
 * SeekBarListener scales.
 */
public interface PlaybackControl {
    void pause();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    int getBufferPercentage();

    void start();
}
