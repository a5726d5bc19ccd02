/*
 * Runs PresetSaver for one preset on the IO dispatcher and waits for it. PresetSaver deletes the
 * preset's row by id. Label 0 starts the work through withContext, label 1 is the resume, and the
 * coroutine completes with Unit.
 */
package app.presets;

import com.pelnemex.super16.presets.Preset;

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

public final class PresetSaveLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Preset preset;
    public final AuthViewModel repo;
    public int label;

    public PresetSaveLauncher(Continuation continuation,
            AuthViewModel repo, Preset preset) {
        super(2, continuation);
        this.repo = repo;
        this.preset = preset;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A new instance at label 0 is created per launch, keeping repo and preset; the value
        // argument is unused.
        return new PresetSaveLauncher(continuation, this.repo, this.preset);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PresetSaveLauncher) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                CoroutineDispatcher io = Dispatchers.getIO();
                PresetSaver presetSaver = new PresetSaver(null, this.repo, this.preset);
                this.label = 1;
                // A suspending withContext returns the marker, and the resume enters case 1.
                if (BuildersKt.withContext(io, presetSaver, this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // PresetSaver reports its own exceptions, so this rethrows only failures that
                // reach the resumed result.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException(i6.a_2.b(-10771923737133L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
