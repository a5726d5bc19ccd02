/*
 * Launches an external preset's cleanup on the IO dispatcher and waits for it. Label 0 starts
 * ExternalPresetCleanupJob through withContext, and label 1 is the resume after that call. The
 * coroutine ends with Unit, and any failure from the job is rethrown from case 1.
 */
package app.presets;

import com.pelnemex.super16.presets.ExternalPresetItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.ResultKt;

public final class ExternalPresetLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel repo;
    public final ExternalPresetItem item;
    public int label;

    public ExternalPresetLauncher(Continuation continuation,
            AuthViewModel repo, ExternalPresetItem item) {
        super(2, continuation);
        this.repo = repo;
        this.item = item;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance at label 0 carrying the same repo and item; the value
        // argument is ignored.
        return new ExternalPresetLauncher(continuation, this.repo, this.item);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ExternalPresetLauncher) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                CoroutineDispatcher io = Dispatchers.getIO();
                ExternalPresetCleanupJob cleanupJob = new ExternalPresetCleanupJob(null, this.repo, this.item);
                this.label = 1;
                // If the IO work suspends, the marker goes upward and the next run enters case 1.
                if (BuildersKt.withContext(io, cleanupJob, this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // A failure thrown by the cleanup job arrives as the resumed result and is
                // rethrown from here.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException(i6.a_2.b(-25125704440365L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
