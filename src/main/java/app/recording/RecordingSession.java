/*
 * Joins several recordings into one session. Each segment's path is added to files when a
 * RecordCallback reports success, and SessionTask kind 0 later merges those files into one output.
 * finish ends the active recording, waits for the encoder group to stop running and posts a
 * session task, while cancelRecording deletes the collected files. Listeners added before the
 * session finishes are queued in segments, and later ones are answered at once from the errored or
 * finished state. stop and requestStop forward to the Recorder.
 */
package app.recording;

import android.os.Handler;

import app.dispatch.ResultPoster;
import app.encoding.EncoderRunner;
import app.encoding.TrackEncoder;
import app.media.MediaRecord;
import app.record.RecordOutput;
import app.recorder.OnRecordListener;
import app.support.StopSemaphore;
import app.switchmap.CancelSignal;

import java.io.File;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Semaphore;

public final class RecordingSession implements RecorderControl {
  public RecordOutput callbacks;

  public Recorder recorder;

  public LinkedList files;

  /**
   * Released by RecordCallback on success and on failure; SessionTask acquires it and releases it
   * at once before merging.
   */
  public Semaphore lock;

  public volatile boolean cancelled;

  public Vector segments;

  public Handler handler;

  /**
   * Used as the lock object in addListener and SessionTask, and getReleased unboxes it, so it must
   * be non-null before any of them runs.
   */
  public Boolean finished;

  public MediaRecord result;

  // The names SurfaceRecorder.configure sets these fields by.
  public Vector<Object> getTracks() {
    return segments;
  }

  public void setTracks(Vector<Object> tracks) {
    this.segments = tracks;
  }

  public LinkedList<Object> getPending() {
    return files;
  }

  public void setPending(LinkedList<Object> pending) {
    this.files = pending;
  }

  public RecordOutput getOutputProvider() {
    return callbacks;
  }

  public void setOutputProvider(RecordOutput outputProvider) {
    this.callbacks = outputProvider;
  }

  public MediaRecord getMediaRecord() {
    return result;
  }

  public void setMediaRecord(MediaRecord mediaRecord) {
    this.result = mediaRecord;
  }

  public boolean getReleased() {
    return finished;
  }

  public void setReleased(boolean released) {
    this.finished = released;
  }

  @Override
  public final void requestStop() {
    this.recorder.stopRequested = true;
  }

  @Override
  public final void stop(boolean finish, Throwable th) {
    this.recorder.stop(finish, th);
  }

  /**
   * Segment files are deleted from disk right away. A CancelSignal is
   * then posted with code 20.
   */
  public void cancelRecording() {
    this.deleteFiles();
    this.cancelled = false;
    CancelSignal cancelSignal = new CancelSignal("cancelRecord");
    this.handler.post(new ResultPoster(20, this, cancelSignal));
  }

  /**
   * Every entry must be a String because the loop casts the list; the list is cleared after all
   * deletes, even when a delete returns false.
   */
  public void deleteFiles() {
    LinkedList fileNames = this.files;
    for (String name : (LinkedList<String>) fileNames) {
      new File(name).delete();
    }
    fileNames.clear();
  }

  /**
   * The normal-end counterpart of Recorder.stop: it runs teardown only while recording and not
   * errored, keeps the output file and marks the track encoder at end of stream.
   */
  public void finish() {
    Recorder recorder = this.recorder;
    if (recorder.recording && !recorder.errored) {
      if (recorder.recording) {
        recorder.stopRecording();
        recorder.recording = false;
        TrackEncoder encoder = recorder.encoder;
        if (encoder != null) {
          // Set before the encoder is signalled below.
          encoder.endOfStream = true;
        }
        recorder.handler.post(new RecorderTask(recorder, 0));
        Recorder.stopLock = new StopSemaphore(2);
        Recorder.stopLock.tryAcquire(2);
        if (recorder.stopRequested) {
          Recorder.stopLock.release(1);
        }
        recorder.signalEncoder();
        EncoderRunner audioVideoEncoder = recorder.encoderGroup;
        audioVideoEncoder.handler.sendMessage(audioVideoEncoder.handler.obtainMessage(1));
        // Blocks the calling thread until the group clears running under its lock; an interrupt is
        // printed and the wait goes on.
        synchronized (audioVideoEncoder.lock) {
          while (audioVideoEncoder.running) {
            try {
              audioVideoEncoder.lock.wait();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        int encodedFiles = recorder.encoderGroup.videoEncoder.frameCount;
      }
      // Submitted to the executor after the group has stopped running.
      EncoderStopWatch runnable = new EncoderStopWatch(recorder, 14);
      recorder.executor.submit(runnable);
    }
    // Posted whether or not a recording was active.
    this.handler.post(new SessionTask(this, 3));
  }

  public void addListener(OnRecordListener onRecordListener) {
    // The errored state is checked first, so an error outranks a finished session; otherwise a
    // finished session answers at once with its result, and an unfinished one queues the listener.
    synchronized (this.finished) {
      if (this.recorder.errored) {
        onRecordListener.onFailure(new RuntimeException("check other OnRecordListener!"));
      } else if (this.finished) {
        onRecordListener.onSuccess(this.result);
      } else {
        this.segments.add(onRecordListener);
      }
    }
  }
}
