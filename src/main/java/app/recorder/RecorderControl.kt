package app.recorder

import app.camera.AdapterSetupAction
import app.camera.CallbackDispatcher
import app.collect.ActionWrapper
import app.render.FrameProcessor2
import java.io.File
import java.lang.ref.WeakReference

/**
 * The recorder behind the camera preview (ProcessingSurfaceView.recorder): VideoRecorder
 * (MediaRecorder) below API 24, SurfaceRecorder (MediaCodec and MediaMuxer) from API 24.
 * The two recorders name the same steps differently (begin/abort start, pause/stop pause,
 * resume/start resume, prepare/configure, postSurfaceAction/queueFrame stop with callbacks,
 * setPreviewListener/setListenerRef, updatePreviewSurface/dispatchSurface), and the screen uses
 * a third set of names; each name leads to the step the recorder implements.
 */
interface RecorderControl {
    fun isRecording(): Boolean

    fun isPaused(): Boolean = isStopping()
    fun isStopping(): Boolean = isPaused()

    fun begin(): Unit = abort()
    fun abort(): Unit = begin()
    fun startRecording(): Unit = begin()

    fun pause(): Unit = stop()
    fun stop(): Unit = pause()
    fun pauseRecording(): Unit = pause()

    fun resume(): Unit = start()
    fun start(): Unit = resume()

    fun prepare(file: File, width: Int, height: Int, portrait: Boolean, callback: CallbackDispatcher): Unit =
        configure(file, width, height, portrait, callback)
    fun configure(file: File, width: Int, height: Int, withAudio: Boolean, listener: CallbackDispatcher?): Unit =
        prepare(file, width, height, withAudio, listener!!)
    fun prepareRecording(file: File, width: Int, height: Int, portrait: Boolean, callback: CallbackDispatcher): Unit =
        prepare(file, width, height, portrait, callback)

    /** Stops the recording; [action] runs once the file is complete, [setup] gets a failure. */
    fun postSurfaceAction(action: ActionWrapper, setup: AdapterSetupAction?): Unit = queueFrame(action, setup)
    fun queueFrame(msg: ActionWrapper?, holder: AdapterSetupAction?): Unit = postSurfaceAction(msg!!, holder)
    fun stopRecording(onStopped: ActionWrapper, onError: AdapterSetupAction?): Unit = postSurfaceAction(onStopped, onError)

    fun setPreviewListener(listener: WeakReference<FrameProcessor2>): Unit = setListenerRef(listener)
    fun setListenerRef(listenerRef: WeakReference<*>?) {
        @Suppress("UNCHECKED_CAST")
        setPreviewListener(listenerRef as WeakReference<FrameProcessor2>)
    }
    fun setProcessor(processor: WeakReference<FrameProcessor2>): Unit = setPreviewListener(processor)

    fun updatePreviewSurface(): Unit = dispatchSurface()
    fun dispatchSurface(): Unit = updatePreviewSurface()

    fun release()
}
