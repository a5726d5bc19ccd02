/*
 * Puts a 200-pixel-high, aspect-preserving copy of a supplied bitmap on the editor activity's
 * play/pause icon. The update is skipped only when the surface view exists and reports paused. A
 * missing surface view lets the update go ahead. invoke builds a fresh instance with the same
 * activity and bitmap and runs it.
 */
package app.super16.tasks;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.super16.ui.Super16EditorActivity;

import app.ui.binding.PlayerOverlayBinding;
import app.widget.internal.ProcessingSurfaceView;
import app.core2.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class EditorThumbnailScaler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16EditorActivity activity;
    public final Bitmap bitmap;

    public EditorThumbnailScaler(Super16EditorActivity super16EditorActivity, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.activity = super16EditorActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Super16EditorActivity super16EditorActivity = this.activity;
        Bitmap bitmap = this.bitmap;
        return new EditorThumbnailScaler(super16EditorActivity, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditorThumbnailScaler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        PlayerOverlayBinding playerOverlayBinding = this.activity.getBinding();
        ProcessingSurfaceView processingSurfaceView = playerOverlayBinding.surfaceView;
        // Two cases proceed: a null surface view, or one that is not paused. Only a present and
        // paused view skips the update.
        if (processingSurfaceView == null || !processingSurfaceView.isPaused()) {
            View view = this.activity.getPlayPauseIcon();
            if (view != null) {
                // The background is cleared so only the thumbnail shows. A null icon skips this.
                view.setBackground(null);
            }
            Bitmap bitmap = this.bitmap;
            // Scale to a 200 px high thumbnail with the same aspect ratio
            float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            ImageView imageView = this.activity.getPlayPauseIcon();
            if (imageView != null) {
                // Width is round(aspectRatio times 200), computed by adding 0.5 before the int
                // cast. A 1280x720 bitmap gives a ratio of about 1.7778, a width of (int)(355.56 +
                // 0.5) = 356 and a 356x200 result. The false flag disables bilinear filtering. The
                // scaled bitmap is made only when the icon exists.
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) ((aspectRatio * 200) + 0.5f), 200, false));
            }
        }
        return Unit.INSTANCE;
    }
}
