/*
 * On each SurfaceTexture frame callback, updates the texture image of the SurfaceTexture held in
 * VideoRenderer.textureRef, then sets the static VideoRenderer.frameAvailable flag.
 */
package app.render;

import android.graphics.SurfaceTexture;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.Reference;

public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            // The texture updated is the one in VideoRenderer.textureRef, not the argument. A null
            // or cleared reference skips the update, but the flag below is still set.
            Reference textureRef = VideoRenderer.textureRef;
            if (textureRef != null) {
                SurfaceTexture surfaceTexture2 = (SurfaceTexture) textureRef.get();
                if (surfaceTexture2 != null) {
                    surfaceTexture2.updateTexImage();
                }
            }
            // The flag is written only when it is still false.
            if (VideoRenderer.frameAvailable) {
                return;
            }
            VideoRenderer.frameAvailable = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
