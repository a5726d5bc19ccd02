/*
 * Resets the shared MediaPlayer and releases its Surface on the handler thread, but only if its
 * token still matches the current session.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.Surface;

import app.util.CodeUtils;

public final class PlayerResetTask implements Runnable {
    public PlayerResetTask(int token) {
        this.token = token;
    }

    @Override
    public final void run() {
        // A stale token is ignored, so a reset queued for an old session cannot clear a newer
        // session's player.
        if(this.token == PlayerController.sessionId) {
            try {
                PlayerController controller = PlayerController.INSTANCE;
                PlayerController.playing = false;
                MediaPlayer player = PlayerController.player;
                if(player != null) {
                    player.reset();
                }

                Surface surface = PlayerController.surface;
                if(surface != null) {
                    surface.release();
                }

                // Clearing the field stops a later reset from releasing the same Surface again.
                PlayerController.surface = null;
            } catch (Exception e) {
                CodeUtils.reportException(e, e);
            }
        }

    }

    public final int token;
}
