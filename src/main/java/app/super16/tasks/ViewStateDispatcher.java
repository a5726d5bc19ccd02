/*
 * Forwards each BlockState it receives to Super16CameraActivity.onAccessStateChanged by posting
 * the call to the activity's root layout. Each invoke creates a new instance that stores the
 * received state and runs it at once. The handler therefore returns before the activity reacts.
 */
package app.super16.tasks;

import android.view.View;

import com.pelnemex.super16.ui.Super16CameraActivity;

import app.player.BlockState;
import app.core2.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ViewStateDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    /**
     * Holds the received BlockState, not a resume step. It is set in create and cast back in
     * invokeSuspend.
     */
    public Object state;

    public ViewStateDispatcher(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ViewStateDispatcher viewStateDispatcher = new ViewStateDispatcher(this.activity, continuation);
        // The value is stored on the new instance, so the instance given to a collector is never
        // changed.
        viewStateDispatcher.state = obj;
        return viewStateDispatcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewStateDispatcher) create((BlockState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // The state is copied to a local so the posted lambda captures this value rather than
        // reading the field later.
        BlockState blockState = (BlockState) this.state;
        View view = this.activity.rootLayout;
        if (view != null) {
            // View.post queues the call on the view's UI thread message queue and runs it later.
            // If rootLayout is null, this state change is dropped rather than delivered.
            view.post(() -> Super16CameraActivity.onAccessStateChanged(this.activity, blockState));
        }
        return Unit.INSTANCE;
    }
}
