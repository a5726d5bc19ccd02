/*
 * Controls a recording by running start, stop, abort and frame work on one background
 * HandlerThread. configure must run first: it stores the size, the audio flag and the elapsed-time
 * listener, picks a video bit rate, and wires a new Recorder and RecordingSession, keeping the
 * session in encoder. start, stop, abort and queueFrame only post tasks, so they return at once,
 * and the tasks run on playbackThread in the order posted. Atomic flags hold state that
 * isRecording and isStopping read from any thread. dispatchSurface hands the current surface and
 * audio flag to a weakly held FrameProcessor2.
 */
package app.recorder

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.support.v4.media.session.b_2
import android.view.Surface
import android.view.SurfaceView
import app.callbacks.DefaultCallback
import app.camera.AdapterSetupAction
import app.camera.CallbackDispatcher
import app.collect.ActionWrapper
import app.collect.CollectorDefaults
import app.listener.RecorderListener
import app.media.MediaRecord
import app.recording.Recorder
import app.recording.RecordCallback
import app.recording.RecordingSession
import app.render.FrameProcessor2
import app.super16.tasks.AppUtils
import app.recorder.RecorderOutput as CallbackAdapter
import app.recorder.SessionStopTask as TaskRunnable
import app.holder.ContinuationHolder
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Vector
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class SurfaceRecorder(

    private val context: Context,

    private val surfaceView: SurfaceView

) : RecorderControl {


    /**
     * This class only reads it, through isRecording; the posted tasks receive this instance and
     * can reach it.
     */
    internal val recording = AtomicBoolean(false)

    /**
     * Read by isStopping; like recording, it is not written in this class.
     */
    internal val stopping = AtomicBoolean(false)

    internal val timestamp = AtomicLong()

    internal val ready = AtomicBoolean()

    @JvmField internal var withAudio = false

    @JvmField internal var width = 0

    @JvmField internal var height = 0

    internal var surface: Surface? = null

    internal val renderer: CoroutineScope

    internal var encoder: RecordingSession? = null

    /**
     * Held as an untyped Function1 and cast back to a Long listener by the callback getter.
     */
    private var listener: Function1<*, *>? = null

    @JvmField internal var listenerRef: WeakReference<*>? = null


    @JvmField internal val writeTask = CallbackAdapter(

        this,
        25

    )

    private val releaseTask = ContinuationHolder(

        this,
        4

    )

    /**
     * Every posted task runs here one at a time, in posting order, so start, stop, abort and frame
     * work never overlap.
     */
    private val playbackThread = HandlerThread("playbackThread")

    private val workHandler: Handler

    internal var timeout: Job? = null

    internal val mainHandler = Handler(

        Looper.getMainLooper()

    )


    init {

        // Creates a flag and discards it, leaving this instance's state unchanged.
        AtomicBoolean(false)

        playbackThread.start()

        workHandler = Handler(playbackThread.looper)

        renderer = CollectorDefaults.viewScope(surfaceView)

    }


    /** The elapsed-time callback the recording's timer calls (the listener given to configure). */
    @Suppress("UNCHECKED_CAST")
    internal val callback: ((Long) -> Unit)?
        get() = listener as ((Long) -> Unit)?


    override fun release() {

        // quitSafely() lets messages already queued run first, so start, stop, abort or frame tasks
        // posted before release still run, and later posts are refused.
        playbackThread.quitSafely()

    }


    /**
     * Call this before start; each call builds a fresh recorder and session.
     */
    override fun configure(

        file: File,

        width: Int,

        height: Int,

        withAudio: Boolean,

        listener: CallbackDispatcher?

    ) {

        this.width = width

        this.height = height

        this.listener = listener

        this.withAudio = withAudio

        val prefs =

            b_2

                .b

        // Fallback bit rate by frame height when no preference is stored
        val defaultBps =

            when (height) {

                // Example: height 1080 with no stored preference gives 20_000_000 bps, and a
                // height not listed, such as 900, gives 10_000_000.
                4320 -> 150_000_000

                2160 -> 68_000_000

                1080 -> 20_000_000

                720 -> 12_000_000

                480 -> 6_000_000

                else -> 10_000_000

            }


        val bitRateString =

            prefs.getString(

                "prefVideoBitrate",

                "-1"

            )


        // A missing string becomes -1 before parsing, so a null preference takes the same path as
        // the stored default.
        val parsed =

            BitrateParser.parse(

                bitRateString ?: "-1"

            )


        // -1 means no bit rate preference
        val bitRate =

            parsed.takeIf { it != -1 } ?: defaultBps


        // encoder is replaced further down; the previous session is not touched here.
        val recorder = Recorder()

        val listeners = Vector<RecordCallback>()

        recorder.listeners = listeners

        recorder.executor = Executors.newSingleThreadExecutor()

        recorder.mediaRecord = MediaRecord()

        recorder.running = false

        recorder.frameRate = 24

        recorder.keyFrameInterval = 1

        // Placeholder, overwritten at the end of configure once the chosen bit rate passes the
        // check.
        recorder.videoBitRate = 1_500_000

        // Replaced by a RecorderListener further down, after the session is built.
        recorder.recorderListener = DefaultCallback(28)

        // Recorder callbacks go to releaseTask and are delivered on the main looper through
        // callbackHandler.
        recorder.callback = releaseTask

        recorder.callbackHandler = Handler(context.mainLooper)


        val session = RecordingSession()

        session.tracks = Vector()

        session.pending = LinkedList()

        session.lock = Semaphore(1)

        session.outputProvider = DefaultCallback(28)

        session.handler = Handler(Looper.getMainLooper())

        session.mediaRecord = MediaRecord()

        session.released = false

        session.recorder = recorder

        recorder.recorderListener = RecorderListener(context)


        val recordCallback = RecordCallback(session)

        // listeners was just created and is empty, so the callback is always added.
        if (!listeners.contains(recordCallback)) {

            listeners.add(recordCallback)

        }


        // encoder is set before the bit rate check, so a failed check leaves it pointing at this
        // session with the 1_500_000 placeholder rate.
        encoder = session

        // Replaces the DefaultCallback set above, so output goes to the given file.
        session.outputProvider = CallbackAdapter(file, 26)


        // Throws IllegalArgumentException for a zero or negative rate, for example a stored
        // preference of 0.
        require(

            bitRate > 0

        ) {

            "Video encoding bit rate is not positive"

        }


        recorder.videoBitRate = bitRate

    }


    override fun setListenerRef(

        listenerRef: WeakReference<*>?

    ) {

        this.listenerRef = listenerRef

    }


    override fun isRecording(): Boolean =

        recording.get()


    /**
     * Only posts the work; the frame task runs later on playbackThread, after any start or stop
     * already queued.
     */
    override fun queueFrame(

        msg: ActionWrapper?,

        holder: AdapterSetupAction?

    ) {

        workHandler.post(

            TaskRunnable(

                this,

                msg,

                holder,

                15

            )

        )

    }


    override fun stop() {

        // Task code 1; start uses 0 and abort uses 2, so one SessionTask class handles all three.
        workHandler.post(

            SessionTask(

                this,

                1

            )

        )

    }


    override fun start() {

        workHandler.post(

            SessionTask(

                this,

                0

            )

        )

    }


    override fun isStopping(): Boolean =

        stopping.get()


    override fun abort() {

        // Set at once on the calling thread; the abort itself runs later on playbackThread.
        AppUtils.init = true


        workHandler.post(

            SessionTask(

                this,

                2

            )

        )

    }


    /**
     * Does nothing when no reference was set or its referent has been cleared; a referent that is
     * not a FrameProcessor2 throws ClassCastException.
     */
    override fun dispatchSurface() {

        val ref =

            listenerRef

                ?: return


        val processor =

            ref.get()

                as FrameProcessor2?


        processor?.applySurface(

            surface,

            withAudio

        )

    }

}
