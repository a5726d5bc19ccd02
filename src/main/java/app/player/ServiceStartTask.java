/*
 * A single Runnable type covers several handler-thread jobs, chosen by an action code. Code 0 only
 * references PlayerController.INSTANCE. Code 1 releases the shared MediaPlayer and clears the
 * field. Codes 2 to 5 each send ProgressForegroundService an Intent with its own action string,
 * decoded from StringTable. Any other code does nothing. PlayerController posts code 0 from
 * acquire and code 1 from release.
 */
package app.player;

import android.content.Intent;
import android.media.MediaPlayer;

import com.pelnemex.super16.Super16App;
import com.pelnemex.super16.VideoSource.ProgressForegroundService;

import app.scheduling.AppContextHolder;
import app.strings.StringTable;
import app.util.CodeUtils;

public final class ServiceStartTask implements Runnable {
    public final int action;

    public ServiceStartTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // Unlike the other player tasks, these actions do not check the session token, so a
        // release drops the player even if it belongs to the current session.
        switch(this.action) {
            case 0:
                // Touching the controller runs its static initialization on this thread.
                PlayerController controller = PlayerController.INSTANCE;
                break;
            case 1:
                // Clearing playing first makes any PlaybackSpeedTask that runs later skip its
                // work.
                PlayerController.playing = false;
                
                MediaPlayer player = PlayerController.player;
                if(player != null) {
                    player.release();
                }
                
                // Setting the field to null after release stops later tasks, which all check for
                // null, from calling a released player.
                PlayerController.player = null;
                break;
            case 2:
                Super16App instance = Super16App.instance;
                Super16App app = AppContextHolder.getApp();
                // The Intent names the service class directly; cases 2 to 5 differ only in the
                // action string.
                Intent intent = new Intent(app, ProgressForegroundService.class);
                
                intent.setAction(StringTable.decode(- 875971610679853L, StringTable.DATA));
                // startService can throw, for example when the system refuses to start a service
                // for an app in the background. The exception is reported, and the task ends
                // normally.
                try {
                    AppContextHolder.getApp().startService(intent);
                } catch (Exception e) {
                    CodeUtils.reportException(e, e);
                }
                break;
            case 3:
                Super16App instance3 = Super16App.instance;
                Super16App app3 = AppContextHolder.getApp();
                Intent intent3 = new Intent(app3, ProgressForegroundService.class);
                
                intent3.setAction(StringTable.decode(- 876267963423277L, StringTable.DATA));
                try {
                    AppContextHolder.getApp().startService(intent3);
                } catch (Exception e) {
                    CodeUtils.reportException(e, e);
                }
                break;
            case 4:
                Super16App instance2 = Super16App.instance;
                Super16App app2 = AppContextHolder.getApp();
                Intent intent2 = new Intent(app2, ProgressForegroundService.class);
                
                intent2.setAction(StringTable.decode(- 241832574327341L, StringTable.DATA));
                try {
                    AppContextHolder.getApp().startService(intent2);
                } catch (Exception e) {
                    CodeUtils.reportException(e, e);
                }
                break;
            case 5:
                Super16App instance5 = Super16App.instance;
                Super16App app5 = AppContextHolder.getApp();
                Intent intent5 = new Intent(app5, ProgressForegroundService.class);
                
                intent5.setAction(StringTable.decode(- 242128927070765L, StringTable.DATA));
                try {
                    AppContextHolder.getApp().startService(intent5);
                } catch (Exception e) {
                    CodeUtils.reportException(e, e);
                }
                break;
            default:
        }
    }
}
