/*
 * Per-frame-mode transform for the editor pipeline. It receives a FrameMode, runs
 * EditorPollingLambda under a 2000 ms withTimeout, and returns the same FrameMode unchanged.
 * create stores the mode in the frameMode field so invokeSuspend can return it after a suspension.
 * A CancellationException, which includes a timeout, is logged to Crashlytics with the exception's
 * message, and the mode is still returned.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import kotlinx.coroutines.TimeoutKt;
import app.strings.StringTable;
import com.pelnemex.super16.FrameMode;
import com.pelnemex.super16.ui.Super16EditorActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EditorFrameModeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    /**
     * Holds the FrameMode being processed; it outlives suspension, so the label 1 branch can still
     * return it.
     */
    public Object frameMode;
    public final Super16EditorActivity this$0;

    public EditorFrameModeLambda(Super16EditorActivity super16EditorActivity,
            Continuation continuation) {
        super(2, continuation);
        this.this$0 = super16EditorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        EditorFrameModeLambda editorFrameModeLambda = new EditorFrameModeLambda(this.this$0,
                continuation);
        editorFrameModeLambda.frameMode = obj;
        return editorFrameModeLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to FrameMode before create stores it, so a value of another
        // type fails here with ClassCastException.
        return ((EditorFrameModeLambda) create((FrameMode) obj,
                (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Waits up to two seconds for pending editor work; a timeout is reported and the frame mode is passed on anyway.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        String[] str = StringTable.STRINGS;
        // Read on every entry, including resumes, because locals do not survive a suspension.
        FrameMode frameMode = (FrameMode) this.frameMode;
        switch (i) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                try {
                    EditorPollingLambda editorPollingLambda = new EditorPollingLambda(
                            this.this$0,
                            null);
                    this.frameMode = frameMode;
                    this.label = 1;
                    // If EditorPollingLambda runs past 2000 ms, withTimeout throws
                    // TimeoutCancellationException, a CancellationException subclass, which the
                    // catch below handles.
                    if (TimeoutKt.withTimeout(2000L, editorPollingLambda,
                            this) == coroutine_suspended)
                        return coroutine_suspended;
                    // Reached when the timed block finished without suspending; the block's own
                    // result is discarded.
                    return frameMode;
                } catch (CancellationException e) {
                    // The report joins a fixed prefix from the string table with the exception
                    // message, using a fallback string when the message is null.
                    FirebaseCrashlytics.getInstance().recordException(
                            new Exception(StringTable.lookup(-111188259117613L, str)
                                    .concat(e.getMessage() == null ? StringTable.lookup(
                                            -111329993038381L, str) : e.getMessage())));
                    return frameMode;
                }
            case 1:
                try {
                    // On resume, a timeout or other failure arrives as the result, and
                    // throwOnFailure rethrows it inside the try so the same logging applies.
                    ResultUtils.throwOnFailure(obj);
                    return frameMode;
                } catch (CancellationException e) {
                    FirebaseCrashlytics.getInstance().recordException(
                            new Exception(StringTable.lookup(-111188259117613L, str)
                                    .concat(e.getMessage() == null ? StringTable.lookup(
                                            -111329993038381L, str) : e.getMessage())));
                    return frameMode;
                }
            default:
                // Only labels 0 and 1 are valid; anything else means the continuation was resumed
                // in a state this body never sets.
                throw new IllegalStateException(
                        StringTable.lookup(-111334288005677L, str));
        }
    }
}
