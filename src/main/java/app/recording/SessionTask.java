/*
 * Runnable posted to a session's handler. Kind 0 waits for the session lock, merges the collected
 * segment files into one file at the next output path, fills the session result from it and posts
 * code 19; every other kind walks the listener list.
 */
package app.recording;

import app.core2.ResultUtils;
import app.dispatch.ResultPoster;
import app.media.MediaRecord;
import app.record.RecordListener;
import app.support.FileOutput;

import java.io.IOException;

public final class SessionTask implements Runnable {
  public final int kind;

  public final RecordingSession session;

  public SessionTask(RecordingSession recordingSession, int type) {
    this.kind = type;
    this.session = recordingSession;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        System.currentTimeMillis();
        try {
          // Acquiring and then releasing at once only waits for a permit; the lock is not held
          // during the merge.
          session.lock.acquire();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        session.lock.release();
        String str = session.callbacks.nextPath();
        try {
          session.files.size();
          // Either way the file list is cleared and the recorder's listener, cast to FileOutput,
          // is completed; a merge IOException posts code 20 and leaves the result unfilled.
          ResultUtils.merge(str, session.files);
          session.files.clear();
          ((FileOutput) session.recorder.listener).complete();
        } catch (IOException e) {
          e.printStackTrace();
          session.handler.post(new ResultPoster(20, session, e));
          session.files.clear();
          ((FileOutput) session.recorder.listener).complete();
          return;
        }
        System.currentTimeMillis();
        // The result is filled from the merged file before finished is set to TRUE and code 19 is
        // posted with it.
        MediaRecord.populate(str, session.result);
        session.result.toString();
        synchronized (session.finished) {
          session.finished = Boolean.TRUE;
          session.handler.post(new ResultPoster(19, session, session.result));
        }
        break;
      }
      case 1: {
        for (int i = 0; i < this.session.segments.size(); i++) {
          RecordListener record = (RecordListener) this.session.segments.get(i);
        }
        break;
      }
      case 2: {
        for (int i = 0; i < this.session.segments.size(); i++) {
          RecordListener record = (RecordListener) this.session.segments.get(i);
        }
        break;
      }
      case 3: {
        for (int i = 0; i < this.session.segments.size(); i++) {
          RecordListener record = (RecordListener) this.session.segments.get(i);
        }
        break;
      }
      default: {
        for (int i = 0; i < this.session.segments.size(); i++) {
          RecordListener record = (RecordListener) this.session.segments.get(i);
        }
        break;
      }
    }
  }
}
