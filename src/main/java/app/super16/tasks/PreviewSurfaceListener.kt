/*
 * Connects a TextureView's surface to the frame pipeline of either the camera activity or the
 * editor activity, chosen by kind. When the surface becomes available, it is stored on the
 * activity, given a 512×512 default buffer size, wrapped in a Surface and handed to the processor
 * or renderer, and then setPaused(true) is called. On destruction the steps run in reverse:
 * setPaused(false), the surface is cleared, and the Surface is released and nulled. Size changes
 * and frame updates are ignored.
 */
package app.super16.tasks

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import androidx.appcompat.app.AppCompatActivity

class PreviewSurfaceListener(val activity: AppCompatActivity, val kind: Int) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {

        when(kind) {
            0 -> {
                // Kind 0 needs a Super16CameraActivity; any other activity makes this cast throw
                // ClassCastException.
                val cameraActivity = activity as Super16CameraActivity
                cameraActivity.surfaceTexture = surface
                surface.setDefaultBufferSize(512, 512)

                cameraActivity.captureSurface = Surface(cameraActivity.surfaceTexture)
                // captureSurface was assigned just above, so the !! holds here; a null processor
                // skips both calls.
                cameraActivity.processor?.updateSurface(cameraActivity.captureSurface!!)
                cameraActivity.processor?.setPaused(true)
            }

            else -> {
                val editorActivity = activity as Super16EditorActivity
                editorActivity.surfaceTexture = surface
                surface.setDefaultBufferSize(512, 512)
                val previewSurface = Surface(editorActivity.surfaceTexture)
                // The editor's Surface is stored in a field reached through the class, not the
                // instance, and destruction releases that same field.
                Super16EditorActivity.previewSurface = previewSurface
                editorActivity.renderer?.updateSurface(previewSurface)
                editorActivity.renderer?.setPaused(true)
            }
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Releasing the Surface comes after the processor or renderer has been told to drop it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        when(kind) {
            0 -> {
                val cameraActivity = activity as Super16CameraActivity
                cameraActivity.processor?.setPaused(false)
                cameraActivity.processor?.updateSurface(null)
                cameraActivity.captureSurface?.release()
                cameraActivity.captureSurface = null
            }

            else -> {
                val editorActivity = activity as Super16EditorActivity
                editorActivity.renderer?.setPaused(false)
                editorActivity.renderer?.updateSurface(null)
                Super16EditorActivity.previewSurface?.release()
                Super16EditorActivity.previewSurface = null
            }
        }

        // Returning true tells the TextureView it may release the SurfaceTexture itself once this
        // callback returns.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
