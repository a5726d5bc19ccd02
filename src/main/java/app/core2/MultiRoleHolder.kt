package app.core2

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

/**
 * Holder whose role is picked by kind. Kind 10 is an EGL core: primary is the default display,
 * secondary an OpenGL ES 2 context on it; window surfaces are made on that display and config.
 */
class MultiRoleHolder(val kind: Int) {
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    private var config: EGLConfig? = null

    init {
        if (kind == 10) {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) throw RuntimeException("eglInitialize failed")
            val configs = arrayOfNulls<EGLConfig>(1)
            EGL14.eglChooseConfig(display, intArrayOf(EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE), 0, configs, 0, 1, IntArray(1), 0)
            config = configs[0]
            primary = display
            secondary = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
        }
    }

    /** A window surface on a Surface or SurfaceTexture. */
    fun createWindowSurface(surface: Any): EGLSurface =
        EGL14.eglCreateWindowSurface(primary as EGLDisplay, config, surface, intArrayOf(EGL14.EGL_NONE), 0)

    /** Drops the current context, then destroys the context and ends the display. */
    fun release() {
        val display = primary as? EGLDisplay ?: return
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroyContext(display, secondary as EGLContext)
        EGL14.eglReleaseThread()
        EGL14.eglTerminate(display)
        primary = null
        secondary = null
    }
}
