/*
 * Holds the static playback state that the task classes share: the MediaPlayer, its Surface, the
 * playing flag, and a session token that tasks compare before acting. Player work is posted to one
 * handler thread. acquire and release track named users, so the first user to arrive posts a start
 * task and the last to leave posts the player's release. updateSpeed passes on at most one speed
 * change for every 33 calls.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedHashSet;

import kotlin.random.Random;
import kotlin.random.RandomKt;
import app.strings.StringTable;

public final class PlayerController implements MediaPlayer.OnErrorListener {
    public static volatile MediaPlayer player;

    public static volatile boolean playing;
    public static Surface surface;
    public static Integer defaultDuration;
    public static boolean enabled;
    public static int frameCounter;

    public static final PlayerController INSTANCE = new PlayerController();

    public static final Handler handler;

    public static final LinkedHashSet activeKeys;
    public static final Random settings;

    public static int sessionId;

    static {

        // A single background looper runs every posted task in order, so tasks on this handler
        // never overlap with each other.
        HandlerThread thread = new HandlerThread(StringTable.decode(- 810177006672429L, StringTable.DATA));
        
        thread.start();

        handler = new Handler(thread.getLooper());
        activeKeys = new LinkedHashSet<>();
        // The fixed seed makes this Random produce the same sequence on every run.
        settings = RandomKt.Random(25235);
        // Starting at -1 means no posted task matches the session until code sets a real session
        // number.
        sessionId = -1;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(new Exception(StringTable.decode(- 806564939176493L, StringTable.DATA) + what + " " + extra));
        
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }

    public static void release(String key) {
        LinkedHashSet keys = activeKeys;

        keys.remove(key);
        // Only the removal that empties the set clears the queued tasks and posts action 1, which
        // releases the player. Releasing a key that was never acquired still triggers this if the
        // set is empty.
        if (keys.isEmpty()) {
            Handler target = handler;
            target.removeCallbacksAndMessages(null);

            target.post(new ServiceStartTask(1));
        }
    }


    public static void acquire(String key) {
        LinkedHashSet keys = activeKeys;

        if (keys.isEmpty()) {
            // postAtFrontOfQueue makes the first acquire's task run ahead of anything already
            // waiting in the queue.
            handler.postAtFrontOfQueue(new ServiceStartTask(0));
        }
        keys.add(key);
    }


    public static void updateSpeed(float value, Integer duration) {
        Integer divisor = duration;
        
        if(divisor == null) {
            divisor = defaultDuration;
            if(divisor == null) {
                return;
            }
        }

        // For example, value 48 with duration 2 gives a speed of 24.0.
        float speed = value / divisor.intValue();
        // The speed is only applied on one call out of every 33.
        int count = frameCounter = (frameCounter + 1) % 33;
        if(enabled) {
            // Only count 11 posts a mode-1 task tagged with the current session. The counter still
            // advances when enabled is false.
            switch(count) {
                default:
                    return;
                case 11:
                    int session = sessionId;
                    handler.post(new PlaybackSpeedTask(speed, session, 1));
                    return;
            }
        }

    }
}
