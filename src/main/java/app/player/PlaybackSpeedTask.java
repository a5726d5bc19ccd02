/*
 * Applies a playback speed to the shared PlayerController.player on the handler thread. It does
 * nothing if its session token is stale or playback is not marked as playing.
 */
package app.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import app.util.CodeUtils;

public final class PlaybackSpeedTask implements Runnable {
    public final int mode;
    public final int target;
    public final float speed;

    /**
     * The parameter order differs from the field order: token becomes target, and index becomes
     * mode.
     */
    public PlaybackSpeedTask(float speed, int token, int index) {

        this.mode = index;
        this.target = token;
        this.speed = speed;
    }

    @Override
    public final void run() {
        int token = this.target;
        float value = this.speed;
        // A task that was queued before a newer session started sees a different sessionId and
        // does nothing.
        if(token == PlayerController.sessionId) {
            try {
                if(PlayerController.playing) {
                    // Mode 0 pauses a running player, then sets new PlaybackParams that carry only
                    // the speed.
                    if(this.mode == 0) {
                        MediaPlayer current = PlayerController.player;
                        if(current != null && current.isPlaying()) {
                            MediaPlayer toPause = PlayerController.player;
                            if(toPause != null) {
                                toPause.pause();
                            }
                        }

                        MediaPlayer target = PlayerController.player;
                        if(target != null) {
                            PlaybackParams params = new PlaybackParams();
                            params.setSpeed(value);
                            target.setPlaybackParams(params);
                        }
                    } else {
                        MediaPlayer source = PlayerController.player;
                        if(source != null) {
                            MediaPlayer target = PlayerController.player;
                            if(target != null) {
                                // Mode 1 starts from the player's current params, so any settings
                                // other than speed carry over.
                                PlaybackParams params = source.getPlaybackParams();

                                // The speed is scaled by 32/33; for example, value 1.0 becomes
                                // about 0.97.
                                params.setSpeed(value * 32.0F / 33.0F);
                                target.setPlaybackParams(params);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are reported rather than thrown, so one failure does not stop the
                // handler thread's loop.
                CodeUtils.reportException( e, e);
            }

        }
    }

    
}
