/*
 * Hooks the camera activity's lensName flow up to a TitleTextUpdater through
 * CollectorDefaults.launchCollector. invoke builds a fresh instance bound to the same activity and
 * runs it. invokeSuspend has two steps: state 0 starts collection with this object as the
 * continuation, and state 1 handles the resume after a suspension.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import app.collect.CollectorDefaults;
import app.core2.ResultUtils;
import app.strings.StringTable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function2;

/**
 * Starts collecting cameraHandler.lensName, handing each value to a TitleTextUpdater.
 */
public final class TitleFlowStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    /**
     * 0 until launchCollector has been called, 1 after it. It selects the branch on entry to
     * invokeSuspend.
     */
    public int state;

    public TitleFlowStarter(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TitleFlowStarter(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TitleFlowStarter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.state) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                Flow flow = this.activity.getCameraHandler().getLensName();
                // The null continuation is acceptable because TitleTextUpdater.invoke creates a
                // new instance with a real continuation for every value it receives.
                TitleTextUpdater titleTextUpdater = new TitleTextUpdater(this.activity, null);
                // Set before the call so a suspended collector resumes into case 1.
                this.state = 1;
                // The null and 3 arguments are passed through as given. A COROUTINE_SUSPENDED
                // result is returned so this task waits until launchCollector resumes it.
                if (CollectorDefaults.launchCollector(flow, null, titleTextUpdater, this, 3) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // Once resumed, only failure is checked, and the task finishes with Unit.
                ResultUtils.throwOnFailure(obj);
                break;
            default:
                // Any state other than 0 or 1 throws IllegalStateException with a message from the
                // string table.
                String b = StringTable.decode(-148825057532461L, StringTable.table);
                throw new IllegalStateException(b);
        }
        return Unit.INSTANCE;
    }
}
