/*
 * Runnable posted to the recorder's handler, with kind 1 at start and kind 0 at finish. Both
 * branches walk the pending list and cast each entry to RecordListener, so any other entry type
 * throws ClassCastException.
 */
package app.recording;

import app.record.RecordListener;

public final class RecorderTask implements Runnable {
  public final int kind;

  public final Recorder owner;

  public RecorderTask(Recorder recorder, int type) {
    this.kind = type;
    this.owner = recorder;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        for (int i = 0; i < this.owner.pendingSegments.size(); i++) {
          RecordListener record = (RecordListener) this.owner.pendingSegments.get(i);
        }
        break;
      }
      default: {
        for (int i = 0; i < this.owner.pendingSegments.size(); i++) {
          RecordListener record = (RecordListener) this.owner.pendingSegments.get(i);
        }
        break;
      }
    }
  }
}
