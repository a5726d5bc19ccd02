/*
 * Runs UserRemovalTask on the IO dispatcher with the given deleteRemote flag, user and repository,
 * and waits for it. Label 0 starts the work through withContext, label 1 is the resume, and
 * i1.e_2.C is applied to the resumed result in both cases. The coroutine completes with Unit.
 */
package app.presets;

import com.pelnemex.super16.data.entities.UserEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class UserRemovalLauncher extends SuspendLambda implements Function2 {
    public final boolean deleteRemote;
    public final UserEntity user;
    public final PresetRepository repo;
    public int label;

    public UserRemovalLauncher(Continuation continuation,
            boolean deleteRemote, UserEntity user, PresetRepository repo) {
        super(2, continuation);
        this.deleteRemote = deleteRemote;
        this.user = user;
        this.repo = repo;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance at label 0 with the same three values; the value
        // argument is ignored.
        return new UserRemovalLauncher(continuation, this.deleteRemote, this.user, this.repo);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UserRemovalLauncher) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                i1.e_2.C(result);
                CoroutineDispatcher io = Dispatchers.getIO();
                UserRemovalTask userRemovalTask = new UserRemovalTask(null, this.deleteRemote, this.user, this.repo);
                this.label = 1;
                // On suspension the marker goes upward and the next run takes case 1.
                if (BuildersKt.withContext(io, userRemovalTask, this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                i1.e_2.C(result);
                break;
            default:
                throw new IllegalStateException(i6.a_2.b(-8083274209837L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
