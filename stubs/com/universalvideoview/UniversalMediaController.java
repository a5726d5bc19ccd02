// Stand-in for UniversalVideoView's media controller (com.linsea:universalvideoview, not served here):
// a bar with a play/pause button, a seek bar and the time, driving the player set with setMediaPlayer
// (the app's app.controls.PlaybackControl) and refreshing once a second while attached.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import app.controls.PlaybackControl;
import java.util.Locale;

/**
 * Builds its bar in code and keeps it on screen while attached, unlike the library's controller,
 * which inflates its own layout and shows and hides itself with a timeout.
 */
public class UniversalMediaController extends FrameLayout {
    private final ImageButton playPause;
    private final SeekBar seekBar;
    private final TextView time;
    /** The time label, under the name app.video.frames.VideoFrameSource uses: a still image hides it. */
    public final View K;
    /**
     * This is the app's PlaybackControl, not the library's own player-control interface.
     */
    private PlaybackControl player;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (isAttachedToWindow()) postDelayed(this, 1000L);
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playPause = new ImageButton(context);
        playPause.setBackground(null);
        playPause.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) player.pause();
            else player.start();
            refresh();
        });
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) player.seekTo((int) ((long) player.getDuration() * progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                refresh();
            }
        });
        time = new TextView(context);
        K = time;
        bar.addView(playPause);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(time);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        refresh();
    }

    public void setMediaPlayer(PlaybackControl player) {
        this.player = player;
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        boolean playing = player != null && player.isPlaying();
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        int duration = player == null ? 0 : player.getDuration();
        int position = player == null ? 0 : player.getCurrentPosition();
        seekBar.setEnabled(player != null);
        seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        seekBar.setSecondaryProgress(player == null ? 0 : player.getBufferPercentage() * 10);
        time.setText(format(position) + " / " + format(duration));
    }

    private static String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
