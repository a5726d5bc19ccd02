/*
 * Reports one segment's outcome to a recording session: success adds the segment path to the
 * session's file list, both outcomes release the session lock, and failure also posts code 20 with
 * the error.
 */
package app.recording;

import app.dispatch.ResultPoster;
import app.media.MediaRecord;
import app.record.RecordListener;

public final class RecordCallback implements RecordListener {
  public final RecordingSession session;

  public RecordCallback(RecordingSession recordingSession) {
    this.session = recordingSession;
  }

  @Override
  public void onSuccess(MediaRecord record) {
    RecordingSession session = this.session;
    session.files.add(record.path);
    session.lock.release();
  }

  @Override
  public void onFailure(Throwable th) {
    RecordingSession session = this.session;
    session.lock.release();
    session.handler.post(new ResultPoster(20, session, th));
  }
}
