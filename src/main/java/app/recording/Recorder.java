/*
 * Records one clip to an MPEG-4 file through MediaMuxer. startRecording prepares the output file,
 * the muxer, a track encoder thread and an encoder group, all tied to one three-count start latch,
 * and then marks the recorder as recording. stop tears this down once per error and deletes the
 * output file, while RecordingSession.finish performs the normal end. The errored and recording
 * flags, changed under the recorder's monitor, settle a stop that arrives while a start is still
 * running. The end flags and semaphores are static, so every Recorder instance shares them.
 */
package app.recording;

import android.media.MediaMuxer;
import android.os.Handler;
import android.util.Log;

import app.dispatch.ResultPoster;
import app.encoding.EncoderRunner;
import app.encoding.TrackEncoder;
import app.encoding.TrackEncoderThread;
import app.encoding.VideoEncoder;
import app.encoding.VideoEncoderCallback;
import app.holder.ContinuationHolder;
import app.media.MediaRecord;
import app.callbacks.DefaultCallback;
import app.record.RecordOutput;
import app.recorder.SurfaceRecorder;
import app.support.StopSemaphore;
import app.render.FrameProcessor2;
import app.writer.FrameWriter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class Recorder implements RecorderControl {
  /**
   * Reset to false at each start; volatile so writes are seen across threads.
   */
  public static volatile boolean videoEnded;

  public static volatile boolean audioEnded;

  /**
   * Replaced at each start and acquired for a count of two before the muxer is created.
   */
  public static StopSemaphore writeLock;

  /**
   * Replaced at each stop or finish; one permit is handed back only when a stop was requested.
   */
  public static StopSemaphore stopLock;

  public ContinuationHolder config;

  public RecordOutput listener;

  public TrackEncoder encoder;

  public EncoderRunner encoderGroup;

  public ExecutorService executor;

  public Handler handler;

  /**
   * The list RecorderTask walks; set through setListeners.
   */
  public Vector pendingSegments;

  /**
   * Set by requestStop and cleared at each start; when set, stop and finish release one stopLock
   * permit.
   */
  public boolean stopRequested;

  /**
   * Three counts must reach zero; the same latch goes to the encoder group, the track encoder and
   * its thread.
   */
  public CountDownLatch startLatch;

  /**
   * bitRate, frameRate and sampleRate go, in that order, to the VideoEncoder constructor at start.
   */
  public int bitRate;

  public int frameRate;

  public int sampleRate;

  public MediaRecord result;

  /**
   * Set under this monitor by the first stop that gets through, so later stops return at once
   * until startRecording clears it.
   */
  public volatile boolean errored;

  /**
   * True from the end of startRecording until teardown in stop or RecordingSession.finish.
   */
  public volatile boolean recording;

  // The names SurfaceRecorder.configure sets these fields by.
  public Vector getListeners() {
    return pendingSegments;
  }

  public void setListeners(Vector listeners) {
    this.pendingSegments = listeners;
  }

  public MediaRecord getMediaRecord() {
    return result;
  }

  public void setMediaRecord(MediaRecord mediaRecord) {
    this.result = mediaRecord;
  }

  public boolean getRunning() {
    return recording;
  }

  public void setRunning(boolean running) {
    this.recording = running;
  }

  public int getKeyFrameInterval() {
    return sampleRate;
  }

  public void setKeyFrameInterval(int keyFrameInterval) {
    this.sampleRate = keyFrameInterval;
  }

  public int getVideoBitRate() {
    return bitRate;
  }

  public void setVideoBitRate(int videoBitRate) {
    this.bitRate = videoBitRate;
  }

  public RecordOutput getRecorderListener() {
    return listener;
  }

  public void setRecorderListener(RecordOutput recorderListener) {
    this.listener = recorderListener;
  }

  public ContinuationHolder getCallback() {
    return config;
  }

  public void setCallback(ContinuationHolder callback) {
    this.config = callback;
  }

  public Handler getCallbackHandler() {
    return handler;
  }

  public void setCallbackHandler(Handler callbackHandler) {
    this.handler = callbackHandler;
  }

  /**
   * Only marks the request; it takes effect at the next stop or finish, where it releases one
   * stopLock permit.
   */
  @Override
  public void requestStop() {
    this.stopRequested = true;
  }

  @Override
  public void stop(boolean flag, Throwable exception) {
    // Fast exit without the lock; the check is repeated inside the lock so exactly one caller goes
    // on to tear down.
    if (errored) {
      return;
    }
    boolean wasRecording;
    synchronized (this) {
      if (errored) {
        return;
      }
      errored = true;
      // Snapshot taken under the lock; if startRecording has not set recording yet, teardown is
      // skipped here and startRecording calls stop again itself.
      wasRecording = recording;
    }
    // Code 18 is posted with the exception, which may be null.
    handler.post(new ResultPoster(18, this, exception));
    if (exception != null) {
      Log.getStackTraceString(exception);
    }
    if (wasRecording) {
      // Checked again because RecordingSession.finish can clear recording after the snapshot.
      if (recording) {
        stopRecording();
        recording = false;
        // A new two-permit semaphore whose two permits are taken here, with one given back if a
        // stop was requested earlier.
        stopLock = new StopSemaphore(2);
        stopLock.tryAcquire(2);
        if (stopRequested) {
          stopLock.release(1);
        }
        signalEncoder();
        encoderGroup.quit();
        EncoderRunner groupEncoder = this.encoderGroup;
        // Message 1 goes to the group's handler after quit is called.
        groupEncoder.handler.sendMessage(groupEncoder.handler.obtainMessage(1));
        int encodedFiles = this.encoderGroup.videoEncoder.frameCount;
      }
    }
    // The output file is deleted on every stop that passes the errored check, whether or not a
    // recording ran, so result must be set.
    new File(result.path).delete();
  }

  /**
   * listener, result, config and handler must be set first, since each is used without a null
   * check.
   */
  public void startRecording() {
    errored = false;
    handler.post(new RecorderTask(this, 1));
    // A group still alive from an earlier recording is quit before a new one replaces it.
    if (encoderGroup != null && encoderGroup.thread.isAlive()) {
      Thread.State encoderThreadState = encoderGroup.thread == null ? null : encoderGroup.thread.getState();
      if (encoderThreadState != null) encoderThreadState.toString();
      encoderGroup.quit();
    }
    stopRequested = false;
    // The listener supplies the path; any file there is deleted and recreated empty, and if
    // creation fails stop reports the error and nothing else starts.
    String recordFileName = listener.nextPath();
    this.result.path = recordFileName;
    File recordingFile = new File(recordFileName);
    if (recordingFile.exists()) {
      recordingFile.delete();
    }
    try {
      recordingFile.createNewFile();
    } catch (IOException e) {
      stop(false, e);
      return;
    }
    SurfaceRecorder surfaceRecorder = (SurfaceRecorder) this.config.value;
    boolean withAudio = surfaceRecorder.withAudio;
    int videoWidth;
    // With withAudio set, width and height swap, e.g. a 1280 by 720 surface gives a 720 wide, 1280
    // tall video.
    videoWidth = !withAudio ? surfaceRecorder.width : surfaceRecorder.height;
    int videoHeight;
    videoHeight = !withAudio ? surfaceRecorder.height : surfaceRecorder.width;
    writeLock = new StopSemaphore(2);
    try {
      // An interrupt during this acquire is ignored and the start carries on.
      writeLock.acquire(2);
    } catch (InterruptedException ignored) {
    }
    videoEnded = false;
    audioEnded = false;
    this.config.getClass();
    MediaMuxer muxer;
    try {
      // Output format 0 is MPEG-4; if the muxer cannot be created, stop reports the error and
      // deletes the empty file just made.
      muxer = new MediaMuxer(recordFileName, 0);
      muxer.setOrientationHint(0);
    } catch (IOException e) {
      stop(true, e);
      return;
    }
    CountDownLatch startLatch = new CountDownLatch(3);
    this.startLatch = startLatch;
    int segmentDuration = this.bitRate;
    int framesPerSecond = this.frameRate;
    int audioSampleRate = this.sampleRate;
    EncoderRunner encoderGroup = new EncoderRunner();
    encoderGroup.lock = new Object();
    encoderGroup.owner = this;
    encoderGroup.latch = startLatch;
    VideoEncoder encoderConfig = new VideoEncoder(videoWidth, videoHeight, segmentDuration, framesPerSecond, audioSampleRate, muxer);
    encoderConfig.callback = new VideoEncoderCallback(encoderConfig);
    encoderGroup.videoEncoder = encoderConfig;
    this.encoderGroup = encoderGroup;
    startLatch = this.startLatch;
    TrackEncoder encoder = new TrackEncoder(muxer, new DefaultCallback(27), startLatch);
    encoder.endOfStream = false;
    encoder.thread = null;
    this.encoder = encoder;
    encoder.owner = this;
    // started and stopping change only while holding encoder.lock, and notifyAll wakes any thread
    // waiting on it; signalEncoder follows the same pattern.
    synchronized (encoder.lock) {
      encoder.started = true;
      encoder.stopping = false;
      encoder.lock.notifyAll();
    }
    // thread was set to null above, so a new encoder thread is always started here.
    if (encoder.thread == null) {
      TrackEncoderThread videoEncoder = new TrackEncoderThread(encoder, startLatch);
      encoder.thread = videoEncoder;
      videoEncoder.start();
    }
    MediaRecord recordingMedia = this.result;
    recordingMedia.status = 0;
    recordingMedia.path = recordFileName;
    recordingMedia.width = videoWidth;
    recordingMedia.height = videoHeight;
    if (this.config != null) {
      SurfaceRecorder surface = (SurfaceRecorder) this.config.value;
      FrameWriter surfaceWriteCallback = surface.writeTask;
      // The surface recorder's write task becomes the group's frame writer.
      this.encoderGroup.frameWriter = surfaceWriteCallback;
      Reference listenerRef = surface.listenerRef;
      if (listenerRef != null) {
        FrameProcessor2 currentlistener = (FrameProcessor2) listenerRef.get();
      }
    }
    this.encoderGroup.start();
    System.currentTimeMillis();
    // Set only after the encoder group starts. Until then, stop and finish skip teardown, so a stop
    // that came earlier is run again here.
    synchronized (this) {
      recording = true;
      // errored set here means a stop came during the start; clearing it lets the repeated stop
      // below pass its check and tear down what was just started.
      if (!errored) {
        return;
      }
      errored = false;
    }
    stop(false, null);
  }

  /**
   * Sets stopping at most once, and only on an encoder that was started; later calls change
   * nothing.
   */
  public void signalEncoder() {
    TrackEncoder encoder = this.encoder;
    Object monitor = encoder.lock;
    synchronized (monitor) {
      if (encoder.started && !encoder.stopping) {
        encoder.stopping = true;
        encoder.lock.notifyAll();
      }
    }
  }

  /**
   * Detaches output by passing a null surface, with the same withAudio flag, to the frame
   * processor held through the surface recorder's Reference; if there is no config or the referent
   * is gone, nothing happens.
   */
  public void stopRecording() {
    ContinuationHolder holder = this.config;
    if (holder != null) {
      holder.getClass();
      SurfaceRecorder recorder = (SurfaceRecorder) holder.value;
      Reference listenerRef = recorder.listenerRef;
      if (listenerRef != null) {
        FrameProcessor2 currentlistener = (FrameProcessor2) listenerRef.get();
      }
      Reference targetRef = recorder.listenerRef;
      if (targetRef != null) {
        FrameProcessor2 surfaceUtils = (FrameProcessor2) targetRef.get();
        if (surfaceUtils != null) {
          surfaceUtils.applySurface(null, recorder.withAudio);
        }
      }
    }
  }
}
