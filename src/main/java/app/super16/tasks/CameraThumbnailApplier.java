/*
 * Shows a supplied bitmap on the camera activity's pause button at its original size, then runs a
 * caller-supplied callback. Nothing happens, callback included, while the activity's surface view
 * reports it is paused. create copies the activity, bitmap and callback into a new instance, so
 * every run uses the same three values.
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

public final class CameraThumbnailApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public final Bitmap bitmap;
    /**
     * Invoked once after the image step. It is also invoked when pauseButton is null, but not when
     * the surface view is paused.
     */
    public final Function0 callback;

    public CameraThumbnailApplier(Super16CameraActivity super16CameraActivity, Bitmap bitmap, Function0 callback, Continuation continuation) {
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
        return new CameraThumbnailApplier(super16CameraActivity, bitmap, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraThumbnailApplier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // Early exit keeps the button's current look while the preview is paused and skips the
        // callback.
        if (this.activity.getBinding().surfaceView.isPaused()) {
            return Unit.INSTANCE;
        }
        // The button's background is removed before the bitmap is set. If pauseButton is null,
        // this step and the image step are both skipped.
        View view = this.activity.pauseButton;
        if (view != null) {
            view.setBackground(null);
        }
        ImageView imageView = this.activity.pauseButton;
        if (imageView != null) {
            // The bitmap is set as given, with no scaling, so the view's own scaling decides how
            // it fits.
            imageView.setImageBitmap(this.bitmap);
        }
        // Runs whenever the surface is not paused, whether or not a button existed to update.
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
