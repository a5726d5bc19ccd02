/*
 * Shows a supplied bitmap on the camera activity's pause button after scaling it to 200 pixels
 * high, then runs a caller-supplied callback. The whole body is skipped while the activity's
 * surface view is paused. create copies the activity, bitmap and callback into each new instance
 * that invoke runs.
 */
package app.super16.tasks;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.super16.ui.Super16CameraActivity;

import app.core2.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CameraThumbnailScaler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public final Bitmap bitmap;
    /**
     * Called once the thumbnail step is done. It runs even if pauseButton is null, but not while
     * the surface is paused.
     */
    public final Function0 callback;

    public CameraThumbnailScaler(Super16CameraActivity super16CameraActivity, Bitmap bitmap, Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Super16CameraActivity super16CameraActivity = this.activity;
        Bitmap bitmap = this.bitmap;
        Function0 callback = this.callback;
        return new CameraThumbnailScaler(super16CameraActivity, bitmap, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraThumbnailScaler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // A paused preview leaves the button untouched and does not run the callback.
        if (this.activity.getBinding().surfaceView.isPaused()) {
            return Unit.INSTANCE;
        }
        View view = this.activity.pauseButton;
        if (view != null) {
            // Clears the background so the thumbnail is shown without the previous background
            // drawable. A null pauseButton skips this.
            view.setBackground(null);
        }
        Bitmap bitmap = this.bitmap;
        // Scale to a 200 px high thumbnail with the same aspect ratio
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        ImageView imageView = this.activity.pauseButton;
        if (imageView != null) {
            // Width is the aspect ratio times 200, rounded to the nearest pixel by adding 0.5
            // before the int cast. For a 1920x1080 bitmap the ratio is about 1.7778, so the width
            // is (int)(355.56 + 0.5) = 356 and the result is 356x200. Passing false turns off
            // bilinear filtering, so scaling uses nearest-neighbour sampling. The scaled copy is
            // created only if the button exists.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) ((aspectRatio * 200) + 0.5f), 200, false));
        }
        // Runs after the image is set, whenever the surface is not paused.
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
