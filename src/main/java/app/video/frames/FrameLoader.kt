/*
 * Decodes the image at a content URI into the source's bitmap, shrinks it so neither side exceeds
 * the GL maximum texture size, stores the resulting size, and then runs actionRunner on the main
 * thread. If opening or decoding throws, the error goes to Crashlytics, editorAction runs on the
 * main thread instead, and nothing else happens. The size limit can only be queried with a current
 * EGL context, so a temporary window surface over a SurfaceTexture is made current first and torn
 * down afterwards.
 */
package app.video.frames

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES10
import android.util.Size
import app.core2.MultiRoleHolder
import app.scheduling.AppContextHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadFrame(
    uri: Uri,
    source: VideoFrameSource,
    editorAction: () -> Unit,
    actionRunner: () -> Unit
) {
    try {
        val stream = AppContextHolder.get().contentResolver.openInputStream(uri)
        // use closes the stream once decoding ends, even when decoding throws.
        val bitmap = stream.use { BitmapFactory.decodeStream(it) }
        source.bitmap = bitmap
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        // VideoFrameSource launches this on Dispatchers.IO, so the callback is switched onto the
        // main thread here.
        withContext(Dispatchers.Main) {
            editorAction()
        }
        // Returning here skips the size limit and actionRunner, so sourceSize stays uninitialized.
        return
    }
        // Limit to GL max texture size
        val roleHolder = MultiRoleHolder(10)
        val surfaceTexture = SurfaceTexture(0)
        var surface: EGLSurface? = EGL14.EGL_NO_SURFACE
        surface = roleHolder.createWindowSurface(surfaceTexture)
        val eglDisplay: EGLDisplay = roleHolder.primary as EGLDisplay
        // This check sits outside the try, so a failure here propagates out of loadFrame and
        // neither callback runs.
        if (!EGL14.eglMakeCurrent(eglDisplay, surface, surface, roleHolder.secondary as EGLContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
        val maxTextureSize = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0)
        // A GL that reports no limit (0, as a host without a GPU does) leaves the bitmap as it is.
        if (maxTextureSize[0] <= 0) maxTextureSize[0] = Int.MAX_VALUE
        // Example with a limit of 4096: an 8000x6000 bitmap gives downScale 0.512 and height
        // 6000*0.512+0.5 = 3072.5, which truncates to 3072, so the result is 4096x3072; the +0.5f
        // rounds to the nearest pixel.
        if (source.bitmap.width > maxTextureSize.get(0)) {
            val downScale = maxTextureSize.get(0).toFloat() / source.bitmap.width.toFloat()
            source.bitmap = Bitmap.createScaledBitmap(source.bitmap, maxTextureSize.get(0), (source.bitmap.height * downScale + 0.5f).toInt(), true)
        }
        // Runs on the bitmap the width step may already have replaced: 3000x9000 with a limit of
        // 4096 gives downScale 0.4551, so the width becomes 1365 and the bitmap becomes 1365x4096.
        if (source.bitmap.height > maxTextureSize.get(0)) {
            val downScale = maxTextureSize.get(0).toFloat() / source.bitmap.height.toFloat()
            source.bitmap = Bitmap.createScaledBitmap(source.bitmap, (source.bitmap.width * downScale + 0.5f).toInt(), maxTextureSize.get(0), true)
        }
        // Teardown runs in reverse order of setup: first the surface, then the SurfaceTexture
        // behind it, then the holder.
        EGL14.eglDestroySurface(roleHolder.primary as EGLDisplay, surface)
        surface = EGL14.EGL_NO_SURFACE
        surfaceTexture.release()
        roleHolder.release()

    // Set only after scaling, so the stored size matches the bitmap that FrameRenderer later
    // reads.
    source.sourceSize = Size(source.bitmap.width, source.bitmap.height)
    withContext(Dispatchers.Main) {
        actionRunner()
    }
}
