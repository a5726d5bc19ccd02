/*
 * Probes the device GPU through a temporary EGL window surface on an offscreen SurfaceTexture,
 * then stores a resolution preference chosen from the result. In report(), the context must be
 * made current before any glGetString call. The vendor string chooses which renderer-number test
 * applies, and the resulting gl1 flag selects the analytics event, the RenderScriptHolder flag and
 * the stored string. The GL objects are released at the end.
 */
package app.player

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.GLES20
import android.os.Build
import android.os.Bundle
import app.core2.MultiRoleHolder
import app.ui.util.ThemeColors
import com.pelnemex.super16.Super16App
import app.strings.StringTable
import util.FontProviderHelper
import java.util.Locale

class GpuInfoReporter(private val app: Super16App) {

    fun report() {
        val r = StringTable.keys

        // Query the GL strings on an offscreen surface, log them to analytics and store the default resolution for this GPU
        var gl1 = false
        // Its primary and secondary fields are cast below to the EGL display and context.
        val egl = MultiRoleHolder(10)
        val surfaceTexture = SurfaceTexture(0)
        val eglSurface = egl.createWindowSurface(surfaceTexture)
        val eglContext: EGLContext = egl.secondary as EGLContext
        val eglDisplay: EGLDisplay = egl.primary as EGLDisplay
        // glGetString needs a context current on this thread, so a failure here stops the report
        // before any query runs.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
        val g = Bundle().apply {
            putString(StringTable.decode(-810894266210861L, r), GLES20.glGetString(GLES20.GL_RENDERER))
            putString(StringTable.decode(-810945805818413L, r), GLES20.glGetString(GLES20.GL_VENDOR))
            putString(StringTable.decode(-810988755491373L, r), GLES20.glGetString(GLES20.GL_VERSION))
            putString(StringTable.decode(-811036000131629L, r), GLES20.glGetString(GLES20.GL_EXTENSIONS))
            putString(StringTable.decode(-811096129673773L, r), Build.MANUFACTURER)
            putString(StringTable.decode(-811151964248621L, r), Build.MODEL)
        }
        val renderer = GLES20.glGetString(GLES20.GL_RENDERER)
        val vendor = GLES20.glGetString(GLES20.GL_VENDOR)
        vendor.lowercase(Locale.ROOT).also { vendorLower ->
            if (vendorLower.contains("qualcomm")) {
                // For this vendor, gl1 is true when the largest parsed renderer number is at least
                // 616. For example, the list [640] gives 640, so gl1 is true. An empty list falls
                // back to 0, which gives false.
                gl1 = (FontProviderHelper.parseNumbers(renderer).maxOrNull() ?: 0) >= 616
            } else if (vendor.lowercase(Locale.ROOT).contains("arm")) {
                val firstNumber = FontProviderHelper.parseNumbers(renderer).firstOrNull() ?: 0
                val lastNumber = FontProviderHelper.parseNumbers(renderer).lastOrNull() ?: 0
                // Because && binds tighter than ||, three cases give true: first>=52, last>=2 and
                // "MC"; first>=71, last>=8 and "MP"; or first>=76 alone. For example, [72, 9] with
                // "MP" is true, and [60, 1] is false. Vendors matching no branch leave gl1 false.
                gl1 = firstNumber >= 52 &&
                    lastNumber >= 2 &&
                    renderer.contains("MC") ||
                    firstNumber >= 71 &&
                    lastNumber >= 8 &&
                    renderer.contains("MP") ||
                    firstNumber >= 76
            } else if (vendor.lowercase(Locale.ROOT).contains("imagination")) {
                // Imagination GPUs keep the default
            }
        }
        // The event name depends on gl1, and the bundle built above supplies the parameters.
        AnalyticsLogger.logEvent(
            StringTable.decode(if (gl1) -811323762940461L else -811388187449901L, r),
            g
        )
        // The RenderScriptHolder flag is stored as the inverse of gl1.
        RenderScriptHolder.initialized.set(!gl1)
        // A null default stops the report here with UninitializedPropertyAccessException, and the
        // GL objects are not released.
        val sharedPrefs = android.support.v4.media.session.b_2.default
            ?: throw UninitializedPropertyAccessException("lateinit property default has not been initialized")
        ThemeColors.editor = sharedPrefs.edit()
        StringTable.decode(-811448316992045L, r)
        StringTable.decode(-811478381763117L, r)
        // gl1 picks which of two string resources becomes the prefResolution value.
        val str2 = if (gl1) {
            app.getString(2131952189)
        } else {
            app.getString(2131952192)
        }
        ThemeColors.editor?.putString("prefResolution", str2)
        ThemeColors.editor?.apply()
        // Teardown runs in reverse of setup: the EGL surface, then the SurfaceTexture, then the
        // holder.
        EGL14.eglDestroySurface(egl.primary as EGLDisplay, eglSurface)
        surfaceTexture.release()
        egl.release()
    }
}
