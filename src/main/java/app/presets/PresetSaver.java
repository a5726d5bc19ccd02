/*
 * Deletes one preset from the local database by its id. DeleteByIdCallable is run through
 * CoroutinesRoom.execute with inTransaction set to true. Exceptions raised when the call starts,
 * or delivered when it resumes, are passed to CodeUtils.reportException and not rethrown, so a
 * caller waiting on this coroutine always gets Unit.
 */
package app.presets;

import app.core.DeleteByIdCallable;
import app.core.PresetDao;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import app.util.CodeUtils;

import com.pelnemex.super16.presets.Preset;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PresetSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Preset preset;
    public final AuthViewModel repo;
    public int label;

    public PresetSaver(Continuation continuation,
            AuthViewModel repo, Preset preset) {
        super(2, continuation);
        this.repo = repo;
        this.preset = preset;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PresetSaver(continuation, this.repo, this.preset);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PresetSaver) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                try {
                    PresetDao resolverContext = this.repo.getDatabase().presetDao();
                    String id = this.preset.getId();
                    this.label = 1;
                    DeleteByIdCallable deleteByIdCallable = new DeleteByIdCallable(resolverContext, id, 0);
                    // The DAO's components field is passed in as the RoomDatabase; if the call
                    // suspends, the resume lands in case 1.
                    if (CoroutinesRoom.execute((RoomDatabase) resolverContext.components, true, deleteByIdCallable, this) == coroutineSingletons) {
                        return coroutineSingletons;
                    }
                } catch (Exception e) {
                    // A failure while starting the delete is reported and swallowed, so the
                    // coroutine still ends normally.
                    CodeUtils.reportException(e, e);
                }
                break;
            case 1:
                try {
                    // A failure delivered with the resume is handled the same way as one at start.
                    ResultKt.throwOnFailure(result);
                } catch (Exception e2) {
                    CodeUtils.reportException(e2, e2);
                }
                break;
            default:
                throw new IllegalStateException(i6.a_2.b(-11390399027757L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
