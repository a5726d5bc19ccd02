/*
 * Runs an EGL context with GLES 3 on its own looper thread. onLooperPrepared builds the context,
 * the shader program, four textures and a SurfaceTexture whose Surface goes to the set-up task's
 * listener. After that, each available frame posts one drawFrame to this thread. drawFrame latches
 * the newest image and uploads a LUT when the shared bytes change. It then draws once into the
 * input window surface and, under previewLock, once into any attached output, stamping
 * presentation times while recording. The phase counter decides whether a stop releases from
 * onLooperPrepared or through message 0, and release runs once and ends with onReleased.
 */
package app.render

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.GLUtils
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Surface
import app.setup.SetupTask
import app.video.frames.CaptureMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pelnemex.super16.FrameMode
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.resume
import kotlin.concurrent.withLock
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The GL render thread of a FrameProcessor2. It owns an EGL context, gives the camera or decoder
 * an input Surface (through [setupTask]'s listener), and for each input frame draws the frame
 * through the film parameters, the 64³ LUT and the film-gate overlay into the histogram input
 * surface and the output surface (preview or encoder). Message 0 stops it and hands the frame
 * timestamps recorded while [recording] to [frameListCallback].
 */
class FrameRenderThread(
    val inputSurface: Surface,
    val width: Int,
    val height: Int,
    val assetBitmap: Bitmap,
    val assetBytes: ByteArray?,
    val rotated: Boolean,
    val offsetX: Float,
    val offsetY: Float,
    val frameMode: FrameMode,
    @Volatile var mirrored: Boolean,
    val flipped: Boolean,
    val mediaType: CaptureMode,
    val overlay: Bitmap?,
    val onReady: () -> Unit,
    val onReleased: () -> Unit,
    val effects: List<Any>,
) : HandlerThread("FrameRenderThread"), SurfaceTexture.OnFrameAvailableListener, Handler.Callback {

    /**
     * Parameters set from the UI thread (FrameProcessor2.setColorParams). Callers pass the frame's
     * x/y scale as brightness/contrast; they start as the constructor's offsetX/offsetY, which
     * callers also fill with the scale. colorMode is kept for callers and not drawn.
     */
    class Params {
        @Volatile var colorMode = 0
        /**
         * draw passes brightness and contrast to uScale, and the vertex shader divides by them, so
         * they must stay non-zero. For example, 2f maps screen x 0..1 to frame x 0.25..0.75, a 2x
         * zoom about the centre.
         */
        @Volatile var brightness = 1f
        @Volatile var contrast = 1f
    }

    /** An EGL window surface on the renderer's context. */
    inner class WindowSurface(val surface: Any) {
        /**
         * This uses display, config and glContext, so a WindowSurface can only be made after
         * initGl has set them.
         */
        var eglSurface: EGLSurface? = EGL14.eglCreateWindowSurface(display, config, surface, intArrayOf(EGL14.EGL_NONE), 0)

        /**
         * EGL binds a context per thread, so this and every GL call after it must run on the
         * thread that drew last, normally the render thread.
         */
        fun makeCurrent() = EGL14.eglMakeCurrent(display, eglSurface, eglSurface, glContext)

        fun swap() = EGL14.eglSwapBuffers(display, eglSurface)

        fun release() {
            // A second release finds EGL_NO_SURFACE and destroys nothing.
            if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, eglSurface)
            eglSurface = EGL14.EGL_NO_SURFACE
        }
    }

    /**
     * This is set at the start of onLooperPrepared. While it is null, stopRecording and
     * setOutputSurface answer at once.
     */
    var handler: Handler? = null
    /**
     * stopRecording sets this; handleMessage invokes it once and then clears it.
     */
    var frameListCallback: ((List<Long>) -> Unit)? = null
    val previewLock = ReentrantLock()
    /**
     * drawFrame draws to the output only while this is true. It starts true and nothing here
     * clears it.
     */
    val running = AtomicBoolean(true)
    /**
     * This guards frameTimes between the appends in drawFrame and the copy in handleMessage.
     */
    val recordLock = ReentrantLock()
    val recording = AtomicBoolean(false)
    /**
     * Once this is set, drawFrame returns at its start, so frames still queued after a stop draw
     * nothing.
     */
    val stopped = AtomicBoolean(false)
    /** 0 while onLooperPrepared sets up, 1 once the thread takes messages, 2 when stopped during the set-up. */
    val phase = AtomicInteger(0)
    /**
     * release uses getAndSet on this so its body runs once. setOutputSurface and swapSurface check
     * it so no window surface is made after the context is destroyed.
     */
    val released = AtomicBoolean(false)
    val surfaceReady = AtomicBoolean(false)
    /**
     * Only swapSurface sets this, and only for a non-null target; nothing here resets it.
     */
    val surfaceChanged = AtomicBoolean(false)
    var setupTask: SetupTask? = null
    var processor: Params? = null
    var surface: Surface? = null
    var surfaceHolder: WindowSurface? = null
    var skipInitialClear = false
    /**
     * Entries are only appended, never cleared here. handleMessage hands out a copy.
     */
    val frameTimes = ArrayList<Long>()

    var display: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    var glContext: EGLContext? = EGL14.EGL_NO_CONTEXT
    var config: EGLConfig? = null
    var inputHolder: WindowSurface? = null
    var frameTexture: SurfaceTexture? = null
    var frameSurface: Surface? = null
    var overlayTexture: SurfaceTexture? = null
    var program = 0
    /**
     * Each index is a texture unit: 0 the camera or decoder frame, 1 the gate overlay, 2 the 3D
     * LUT, 3 the 2D asset. The target list in draw and SAMPLERS follow the same order.
     */
    var textures = IntArray(4)
    /**
     * This holds the array last uploaded and is compared by reference. A new array with equal
     * content is uploaded again, while an array changed in place is not.
     */
    var lutBytes: ByteArray? = null
    val transform = FloatArray(16)

    override fun onLooperPrepared() {
        // The handler is created first so that stopRecording finds it. Its callback is this
        // object, so message 0 reaches handleMessage.
        handler = Handler(looper, this)
        try {
            // A RuntimeException from initGl skips onReady and the listener but is only recorded.
            // The phase check below still runs.
            initGl()
            // Until this is set, draw uses a fresh Params, whose scale is 1,1.
            processor = Params().apply {
                brightness = offsetX
                contrast = offsetY
            }
            onReady()
            val task = setupTask
            // The input Surface is handed out only if no stop has arrived (phase still 0).
            if (phase.get() == 0) task?.listener?.invoke(frameSurface)
        } catch (e: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Stopped during the set-up (onReady takes the processor's lock, which the stopping caller holds while it
        // waits): stopRecording has answered, so the thread releases here and its looper ends.
        if (!phase.compareAndSet(0, 1)) {
            release()
            quitSafely()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Any other message returns false, so the Handler's own handling sees it.
        if (msg.what != 0) return false
        stopped.set(true)
        // The copy is taken under recordLock, the lock drawFrame holds while appending, so the
        // list handed out is not changed afterwards.
        val times = recordLock.withLock { ArrayList(frameTimes) }
        release()
        // The callback runs after release, so the resumed caller sees the EGL context already
        // gone.
        frameListCallback?.invoke(times)
        frameListCallback = null
        quitSafely()
        return true
    }

    /** Stops the thread and returns the presentation times of the frames drawn while recording. */
    suspend fun stopRecording(): List<Long> = suspendCancellableCoroutine { cont ->
        frameListCallback = { cont.resume(it) }
        // The path depends on the phase. With no handler or still in set-up, the caller is
        // answered here with an empty list. Once the thread takes messages, message 0 answers it.
        val h = handler
        if (h == null) {
            // The looper has not started. Phase 2 makes onLooperPrepared skip the listener and
            // release itself when it runs.
            if (phase.compareAndSet(0, 2)) stopped.set(true)
            // The continuation is resumed directly here, so the callback is dropped.
            frameListCallback = null
            cont.resume(emptyList())
        } else if (phase.compareAndSet(0, 2)) {
            // Still setting up: nothing was drawn, and the thread may be waiting for the caller's lock.
            stopped.set(true)
            frameListCallback = null
            quitSafely()
            cont.resume(emptyList())
        } else {
            // Ahead of queued work, which still runs once released (a frame then draws nothing),
            // so whoever waits on a queued frame or surface change is answered.
            h.sendMessageAtFrontOfQueue(h.obtainMessage(0))
        }
    }

    /**
     * Attaches [target] as the output surface (null detaches it). Unless [skipClear], the new
     * surface is cleared to dark grey and presented once. [done] runs on every path.
     */
    fun setOutputSurface(target: Surface?, skipClear: Boolean, done: () -> Any?) {
        val h = handler
        if (h == null) {
            // With no handler nothing is attached, but done still runs.
            done()
            return
        }
        // This runs before frames already queued, so they draw into the new surface.
        h.postAtFrontOfQueue {
            try {
                // An invalid target on a live renderer, or any target after release, matches
                // neither branch. The holder stays unchanged and only done runs.
                if (!released.get() && target != null && target.isValid) {
                    surfaceHolder?.release()
                    surface = target
                    val holder = WindowSurface(target)
                    surfaceHolder = holder
                    if (!skipClear) {
                        holder.makeCurrent()
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                        GLES20.glViewport(0, 0, width, height)
                        GLES20.glClearColor(0.1294f, 0.1294f, 0.1294f, 1.0f)
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                        // The clear colour is reset to black, so later clears in draw use black.
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
                        holder.swap()
                    }
                    surfaceReady.set(true)
                } else if (target == null) {
                    surfaceHolder?.release()
                    // With no holder, drawFrame skips the output draw and records no times.
                    surfaceHolder = null
                    surface = null
                }
            } catch (e: RuntimeException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            done()
        }
    }

    /** Swaps the output to [target] (the encoder's surface), or drops it for null. */
    fun swapSurface(target: Surface?) {
        // Unlike setOutputSurface, this runs on the caller's thread with no clear and no
        // surfaceReady. The new window surface uses the renderer's display and config.
        surfaceHolder?.release()
        surfaceHolder = if (target != null && !released.get()) WindowSurface(target) else null
        surface = target
        if (target != null) surfaceChanged.set(true)
    }

    override fun onFrameAvailable(texture: SurfaceTexture) {
        val h = handler ?: return
        // One drawFrame is queued per available frame. Because it latches the newest image,
        // several queued calls after one update redraw the same image.
        h.post { drawFrame() }
    }

    /** Draws the newest input frame; with [ptsNanos] the output frame is stamped with it (an export frame). */
    fun drawFrame(ptsNanos: Long? = null) {
        val input = frameTexture ?: return
        if (stopped.get() || released.get()) return
        input.updateTexImage()
        input.getTransformMatrix(transform)
        // The collector's newest bytes win over the asset's. Only a different array of exactly
        // LUT_BYTES is uploaded, so an array of the wrong size is ignored and the previous LUT
        // stays.
        val bytes = VideoRenderer.latestBytes ?: assetBytes
        if (bytes != null && bytes !== lutBytes && bytes.size == LUT_BYTES) {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_3D, textures[2])
            GLES30.glTexImage3D(GLES30.GL_TEXTURE_3D, 0, GLES30.GL_RGB8, LUT_SIZE, LUT_SIZE, LUT_SIZE, 0,
                GLES30.GL_RGB, GLES30.GL_UNSIGNED_BYTE, ByteBuffer.wrap(bytes))
            lutBytes = bytes
        }
        // The input surface is drawn first, without a presentation time.
        inputHolder?.let { draw(it) }
        previewLock.withLock {
            val out = surfaceHolder
            if (out != null && running.get()) {
                recordLock.withLock {
                    // Export frames (ptsNanos set) are stamped even when not recording. For
                    // example, drawFrame(33_000_000) stamps 33 ms whatever the SurfaceTexture
                    // timestamp is.
                    if (recording.get() || ptsNanos != null) {
                        val time = ptsNanos ?: input.timestamp
                        frameTimes.add(time)
                        EGLExt.eglPresentationTimeANDROID(display, out.eglSurface, time)
                    }
                }
                draw(out)
            }
        }
    }

    private fun draw(target: WindowSurface) {
        target.makeCurrent()
        GLES20.glViewport(0, 0, width, height)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        // A null processor gives scale 1,1, so the frame is not zoomed.
        val params = processor ?: Params()
        // Uniform locations are looked up by name on every draw. A name the linked program lacks
        // gives -1, and GL ignores uniform calls at -1.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTransform"), 1, false, transform, 0)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), params.brightness, params.contrast)
        // mirrored is volatile and read on each draw, so a change from another thread shows on the
        // next frame. -1 flips x about the centre.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uMirror"), if (mirrored) -1f else 1f)
        // The LUT turns on once any LUT has been uploaded and is never turned off here.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uLut"), if (lutBytes != null) 1f else 0f)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uOverlay"),
            if (VideoRenderer.overlayPlaying && !VideoRenderer.overlayPaused) 1f else 0f)
        for ((unit, target2) in listOf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_2D).withIndex()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
            GLES20.glBindTexture(target2, textures[unit])
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, SAMPLERS[unit]), unit)
        }
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glEnableVertexAttribArray(position)
        // QUAD's four corners form a triangle strip that covers the whole viewport.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        target.swap()
    }

    private fun initGl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        // eglInitialize writes the major version to version[0] and the minor to version[1]. A
        // failure throws before any context exists.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) throw RuntimeException("eglInitialize failed")
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // This asks for RGBA 8888 configs that render ES 3 and carry the recordable attribute, and
        // only the first match is used.
        EGL14.eglChooseConfig(display, intArrayOf(EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE), 0, configs, 0, 1, count, 0)
        config = configs[0]
        glContext = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE), 0)
        val holder = WindowSurface(inputSurface)
        inputHolder = holder
        // The context is made current on the input surface before any GL call, so the program and
        // textures belong to this context.
        holder.makeCurrent()
        program = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        GLES20.glGenTextures(4, textures, 0)
        for (i in 0 until 4) {
            val target = if (i < 2) GLES11Ext.GL_TEXTURE_EXTERNAL_OES else if (i == 2) GLES30.GL_TEXTURE_3D else GLES20.GL_TEXTURE_2D
            GLES20.glBindTexture(target, textures[i])
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
        // The loop's last iteration left texture 3 bound to GL_TEXTURE_2D, so the bitmap fills the
        // asset texture. overlay takes precedence over assetBitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlay ?: assetBitmap, 0)
        val input = SurfaceTexture(textures[0])
        input.setDefaultBufferSize(width, height)
        // The listener gets this thread's handler, so onFrameAvailable arrives on the render
        // thread.
        input.setOnFrameAvailableListener(this, handler)
        frameTexture = input
        frameSurface = Surface(input)
        val gate = SurfaceTexture(textures[1])
        // The gate texture's frames go to TextureFrameListener, not to drawFrame. The overlay
        // player reaches the texture through the weak reference below.
        gate.setOnFrameAvailableListener(TextureFrameListener(), handler)
        overlayTexture = gate
        VideoRenderer.textureRef = WeakReference(gate)
    }

    private fun buildProgram(vertex: String, fragment: String): Int {
        val program = GLES20.glCreateProgram()
        for ((type, source) in listOf(GLES20.GL_VERTEX_SHADER to vertex, GLES20.GL_FRAGMENT_SHADER to fragment)) {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            GLES20.glAttachShader(program, shader)
            // Deleting the shaders after attaching only marks them; GL keeps them while the
            // program holds them.
            GLES20.glDeleteShader(shader)
        }
        GLES20.glLinkProgram(program)
        return program
    }

    /** Releases the GL objects, the surfaces it made and the EGL context; runs once. */
    fun release() {
        if (released.getAndSet(true)) return
        surfaceHolder?.release()
        surfaceHolder = null
        inputHolder?.release()
        inputHolder = null
        // Surfaces and textures are released before the context is unbound and destroyed.
        frameSurface?.release()
        frameTexture?.release()
        overlayTexture?.release()
        frameSurface = null
        frameTexture = null
        overlayTexture = null
        // Clearing the shared reference means the overlay player no longer finds the destroyed
        // texture.
        VideoRenderer.textureRef = null
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(display, glContext)
            EGL14.eglTerminate(display)
        }
        display = EGL14.EGL_NO_DISPLAY
        glContext = EGL14.EGL_NO_CONTEXT
        // onReleased runs on the first release, including after a failed set-up.
        onReleased()
    }

    companion object {
        const val LUT_SIZE = 64
        /**
         * This is 64 × 64 × 64 × 3 = 786,432 bytes, one RGB triple per LUT cell.
         */
        const val LUT_BYTES = LUT_SIZE * LUT_SIZE * LUT_SIZE * 3
        const val EGL_RECORDABLE_ANDROID = 0x3142
        /**
         * Each index matches a texture unit and an entry of textures.
         */
        val SAMPLERS = arrayOf("sFrame", "sGate", "sLut", "sAsset")
        /**
         * The buffer holds 8 floats × 4 bytes = 32 bytes, direct and in native order, so GL can
         * read it. Its position is reset to 0 for glVertexAttribPointer. The corner order is
         * (-1,-1), (1,-1), (-1,1), (1,1).
         */
        val QUAD: FloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
            .apply { put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)).position(0) }

        /**
         * vScreen maps clip space to 0..1. vFrame scales it about the centre by uScale, flips x by
         * uMirror, then applies the SurfaceTexture transform.
         */
        const val VERTEX_SHADER = """#version 300 es
in vec2 aPosition;
uniform mat4 uTransform;
uniform vec2 uScale;
uniform float uMirror;
out vec2 vFrame;
out vec2 vScreen;
void main() {
    vScreen = aPosition * 0.5 + 0.5;
    vec2 t = (vScreen - 0.5) / uScale * vec2(uMirror, 1.0) + 0.5;
    vFrame = (uTransform * vec4(t, 0.0, 1.0)).xy;
    gl_Position = vec4(aPosition, 0.0, 1.0);
}
"""

        /**
         * The frame colour's rgb is used as the 3D coordinate into the LUT. The asset is blended
         * over it by its alpha, and the gate multiplies the result only while uOverlay is on.
         */
        const val FRAGMENT_SHADER = """#version 300 es
#extension GL_OES_EGL_image_external_essl3 : require
precision mediump float;
uniform samplerExternalOES sFrame;
uniform samplerExternalOES sGate;
uniform mediump sampler3D sLut;
uniform sampler2D sAsset;
uniform float uLut;
uniform float uOverlay;
in vec2 vFrame;
in vec2 vScreen;
out vec4 outColor;
void main() {
    vec3 c = texture(sFrame, vFrame).rgb;
    if (uLut > 0.5) c = texture(sLut, c).rgb;
    vec4 asset = texture(sAsset, vScreen);
    c = mix(c, asset.rgb, asset.a);
    if (uOverlay > 0.5) c *= texture(sGate, vScreen).rgb;
    outColor = vec4(c, 1.0);
}
"""
    }
}
