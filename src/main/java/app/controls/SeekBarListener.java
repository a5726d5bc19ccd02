/*
 * Turns seek-bar drags into seeks on the controller's player: a drag computes a target time, and
 * releasing the bar seeks there, updates the time text and resends message 2 on O.
 */
package app.controls;

import android.widget.SeekBar;
import android.widget.TextView;

import com.universalvideoview.UniversalMediaController;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final UniversalMediaController controller;

  public int seekPosition;

  public boolean userSeeking;

  public SeekBarListener(UniversalMediaController controller) {
    this.controller = controller;
    this.seekPosition = 0;
    this.userSeeking = false;
  }

  @Override
  public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
    if (this.controller.a == null) return;
    if (fromUser) {
      // Progress is on a 0 to 1000 scale, e.g. a duration of 200000 ms at progress 250 gives 50000
      // ms; the long cast keeps duration times progress from overflowing int.
      this.seekPosition = (int) ((((long) this.controller.a.getDuration()) * progress) / 1000);
      this.userSeeking = true;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

    if (this.controller.a == null) {
      return;
    }

    // While tracking, b gets an hour-long value and message 2 is taken off O until the touch ends,
    // when it is sent again.
    this.controller.b(3600000);
    this.controller.v = true;

    this.controller.O.removeMessages(2);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (this.controller.a == null) {
      return;
    }

    // Only a drag made by the user seeks; a touch that never moved the bar skips the seek and just
    // restores state.
    if (this.userSeeking) {
      this.controller.a.seekTo(this.seekPosition);
      this.userSeeking = false;
      TextView textView = this.controller.e;
      if (textView != null) {
        textView.setText(this.controller.c(this.seekPosition));
      }
    }

    this.controller.v = false;
    this.controller.a();
    this.controller.d();
    this.controller.b(3000);

    this.controller.i = true;

    this.controller.O.sendEmptyMessage(2);
  }
}
