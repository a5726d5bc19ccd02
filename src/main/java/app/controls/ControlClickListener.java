/*
 * Routes a click on a media-controller button to one of four actions chosen by the code given at
 * construction: toggle play/pause, flip the C flag, clear the C flag, or start playback for any
 * other code.
 */
package app.controls;

import android.view.View;

import com.universalvideoview.UniversalMediaController;

public final class ControlClickListener implements View.OnClickListener {
  public final int action;

  public final UniversalMediaController controller;

  public ControlClickListener(UniversalMediaController controller, int action) {
    this.action = action;
    this.controller = controller;
  }

  @Override
  public void onClick(View v) {
    switch(this.action) {
      case 0: { //pause/play
        final UniversalMediaController controller = this.controller;
        if (controller.a == null) {
          return;
        }
        // The player is known non-null here, since a null player returns early above, so the
        // toggle cannot fail on a missing player.
        if (controller.a.isPlaying()) controller.a.pause();
        else controller.a.start();
        // After toggling, d() and then b(3000) are called, the same pair SeekBarListener calls
        // once a drag ends.
        controller.d();
        controller.b(3000);
        break;
      }
      case 1: { // toggle C and update its icon
        if ((controller.C = !controller.C)) controller.G.setImageResource(2131231336);
        else controller.G.setImageResource(2131231332);

        // H is visible only while C is true, so it always matches the icon chosen just above.
        controller.H.setVisibility(controller.C ? View.VISIBLE : View.INVISIBLE);
        controller.a.getClass();
        break;
      }
      case 2: { // reset C if set
        if (controller.C) {
          controller.C = false;
          controller.G.setImageResource(2131231332);
          controller.H.setVisibility(controller.C ? View.VISIBLE : View.INVISIBLE);
          controller.a.getClass();
        }
        break;
      }
      default: {
        int flag = UniversalMediaController.P;
        controller.getClass();
        controller.a.start();
        break;
      }
    }
  }
}
