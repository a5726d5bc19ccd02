/*
 * Shows a supplied bitmap, unscaled, on the editor activity's play/pause icon unless the editor's
 * surface view reports it is paused. Unlike the camera variants, there is no callback. invoke
 * builds a fresh instance with the same activity and bitmap and runs it.
 */
package app.super16.tasks;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.super16.ui.Super16EditorActivity;

import app.core2.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class EditorThumbnailApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16EditorActivity activity;
    public final Bitmap bitmap;

    public EditorThumbnailApplier(Super16EditorActivity super16EditorActivity, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.activity = super16EditorActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EditorThumbnailApplier(this.activity, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditorThumbnailApplier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // binding.surfaceView is dereferenced without a null check here. When it reports paused,
        // the icon is left unchanged.
        if (this.activity.getBinding().surfaceView.isPaused()) {
            return Unit.INSTANCE;
        }
        View view = this.activity.getPlayPauseIcon();
        if (view != null) {
            // The icon is fetched again for each step. A null result skips that step.
            view.setBackground(null);
        }
        // Removing the background first leaves only the bitmap visible on the icon.
        ImageView imageView = this.activity.getPlayPauseIcon();
        if (imageView != null) {
            // The bitmap is applied at its original size, with no thumbnail scaling.
            imageView.setImageBitmap(this.bitmap);
        }
        return Unit.INSTANCE;
    }
}
