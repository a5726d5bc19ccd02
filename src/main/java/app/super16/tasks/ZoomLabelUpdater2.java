/*
 * Collector step that shows a zoom value on the camera screen. Each float is formatted with
 * d_2.formatDecimals(zoom, 2) plus an "x" suffix and written to the seekBarZoom view of the
 * activity binding. It is also passed, with a StringTable prefix, to showStatus. The block never
 * suspends.
 */
package app.super16.tasks;

import app.strings.StringTable;
import app.ui.binding.PlayerLayoutBinding;
import com.bumptech.glide.d_2;
import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ZoomLabelUpdater2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public float zoom;
    public final Super16CameraActivity activity;

    public ZoomLabelUpdater2(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        // The value is unboxed from any Number to float; a null throws NullPointerException, and a
        // non-Number throws ClassCastException.
        return ((ZoomLabelUpdater2) create(((Number) arg).floatValue(), (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ZoomLabelUpdater2 updater = new ZoomLabelUpdater2(activity, continuation);
        updater.zoom = ((Number) value).floatValue();
        return updater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        float zoomValue = this.zoom;
        Super16CameraActivity activity = this.activity;
        PlayerLayoutBinding binding = activity.getBinding();
        String str = d_2.formatDecimals(zoomValue, 2).concat("x");
        binding.seekBarZoom.setText(str);
        // Formats the value again with the same arguments rather than reusing str.
        activity.showStatus(StringTable.lookup(-111798144473645L, StringTable.values) + d_2.formatDecimals(zoomValue, 2) + "x");
        return Unit.INSTANCE;
    }
}
