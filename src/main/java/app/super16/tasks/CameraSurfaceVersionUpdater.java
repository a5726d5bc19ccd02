/*
 * Applies one integer to the camera preview. It writes the value plus a suffix into
 * binding.textSecond. On API 30 or newer it also passes the value to SurfaceFrameRate for
 * activity.previewSurface. The body never suspends, so invoke runs it in place and returns Unit.
 */
package app.super16.tasks;

import android.os.Build;
import android.view.Surface;
import app.ui.binding.PlayerLayoutBinding;
import com.pelnemex.super16.ui.Super16CameraActivity;
import com.google.android.exoplayer2.source.mediaparser.SurfaceFrameRate;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraSurfaceVersionUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set from the emitted Number in create and read once by invokeSuspend.
     */
    public int version;
    public final Super16CameraActivity activity;

    public CameraSurfaceVersionUpdater(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object v, Continuation continuation) {
        CameraSurfaceVersionUpdater updater = new CameraSurfaceVersionUpdater(this.activity, continuation);
        updater.version = ((Number) v).intValue();
        return updater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The argument is unboxed and reboxed, so any Number subtype arrives as an Integer.
        CameraSurfaceVersionUpdater updater = (CameraSurfaceVersionUpdater) create(Integer.valueOf(((Number) obj).intValue()), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int version = this.version;
        Super16CameraActivity super16CameraActivity = this.activity;
        PlayerLayoutBinding binding = super16CameraActivity.getBinding();
        String logMessage = version + i6.a_2.b(-65859174275629L, i6.a_2.a);
        binding.textSecond.setText(logMessage);
        // Below API 30 only the text changes.
        if (Build.VERSION.SDK_INT >= 30) {
            // Values of 24 and above are set on the surface, and lower values clear it. For
            // example, 30 on API 33 calls set(surface, 30), while 15 calls clear(surface).
            if (version >= 24) {
                Surface surface = super16CameraActivity.previewSurface;
                // The preview surface may not exist yet. In that case nothing is applied for this
                // value.
                if (surface != null) {
                    SurfaceFrameRate.set(surface, version);
                }
            } else {
                Surface surface = super16CameraActivity.previewSurface;
                if (surface != null) {
                    SurfaceFrameRate.clear(surface);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
