/*
 * Runs one step of a frame-mode pipeline. Given a FrameMode, it runs RecordingMonitorCoroutine
 * under a 2000 ms withTimeout and then hands back the same mode, unchanged. If that block ends in
 * a CancellationException, the exception is not rethrown. Its message is appended to a fixed
 * prefix and recorded in Firebase Crashlytics, and the caller still receives the mode. The fields
 * frameMode and label carry state across the one suspension point. invokeSuspend is entered with
 * label 0, and again with label 1 only if withTimeout suspended.
 */
package app.super16.tasks;

import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16CameraActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.TimeoutKt;

import java.util.concurrent.CancellationException;

public final class CameraDelayedCrashCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Super16CameraActivity activity;
    /**
     * Holds the incoming mode from create until the body resumes. It is typed Object because
     * create receives its argument untyped.
     */
    public Object frameMode;
    /**
     * 0 means not started and 1 means resuming after withTimeout. Any other value reaches the
     * default branch and throws.
     */
    public int label;

    public CameraDelayedCrashCoroutine(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object frameMode, Continuation continuation) {
        // Each call builds a fresh instance, so the mode and label of one run never leak into
        // another.
        CameraDelayedCrashCoroutine coroutine = new CameraDelayedCrashCoroutine(this.activity, continuation);
        coroutine.frameMode = frameMode;
        return coroutine;
    }

    @Override
    public final Object invoke(Object frameMode, Object continuation) {
        return ((CameraDelayedCrashCoroutine) create((FrameMode) frameMode, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        String[] table = i6.a_2.a;
        FrameMode mode;
        CancellationException exception;
        // A cancellation (including the timeout) is reported and the incoming mode is kept
        caught:
        {
            switch (this.label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    mode = (FrameMode) this.frameMode;
                    try {
                        RecordingMonitorCoroutine block = new RecordingMonitorCoroutine(this.activity, null);
                        // Saved again before suspending so that case 1 can read the mode back
                        // after resumption.
                        this.frameMode = mode;
                        this.label = 1;
                        // withTimeout returns COROUTINE_SUSPENDED when the block has not finished
                        // synchronously. The coroutine then passes that marker up and is resumed
                        // later with the block's outcome in result.
                        Object withTimeout = TimeoutKt.withTimeout(2000L, block, this);
                        if (withTimeout == coroutineSingletons) return coroutineSingletons;
                        result = withTimeout;
                    } catch (CancellationException e) {
                        exception = e;
                        break caught;
                    }
                    break;

                case 1:
                    FrameMode frameMode = (FrameMode) this.frameMode;
                    mode = frameMode;
                    try {
                        // A failed outcome, including the timeout, is rethrown here so that the
                        // catch below can report it.
                        ResultKt.throwOnFailure(result);
                    } catch (CancellationException e) {
                        exception = e;
                        break caught;
                    }
                    break;

                default:
                    throw new IllegalStateException(i6.a_2.b(-6073229515309L, table));
            }
            try {
                Unit unit = (Unit) result;
                // The block's own value is discarded; what comes back is the mode that went in.
                return mode;
            } catch (CancellationException e) {
                exception = e;
            }
        }
        String message;
        // When the exception has no message, a fallback string from the table is appended instead,
        // so concat is never given null.
        FirebaseCrashlytics.getInstance()
                .recordException(new Exception(i6.a_2.b(-5927200627245L, table)
                .concat((message = exception.getMessage()) == null ? i6.a_2.b(-6068934548013L, table) : message)));
        return mode;
    }
}
