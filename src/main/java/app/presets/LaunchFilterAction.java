/*
 * Suspend lambda that moves work onto the IO dispatcher: on its first run it builds a
 * StartupCheckCoroutine from the view model and the screen actions and awaits it through
 * withContext, then completes with Unit. Label 0 starts the call and label 1 is the resumption
 * after withContext suspended.
 */
package app.presets;

import app.core2.ResultUtils;
import app.strings.StringTable;
import app.ralbero.ScreenActions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class LaunchFilterAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 filter;
    public final AuthViewModel viewModel;
    /**
     * 0 before withContext is called, 1 after; any other value throws.
     */
    public int label;

    public LaunchFilterAction(Continuation continuation, AuthViewModel viewModel, ScreenActions screenActions) {
        super(2, continuation);
        // The screen actions are kept as Function0 and cast back to ScreenActions both in create
        // and when the IO block is built.
        filter = screenActions;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchFilterAction(continuation, this.viewModel, (ScreenActions) this.filter);

    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchFilterAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultUtils.throwOnFailure(obj);

                CoroutineDispatcher coroutineContext = Dispatchers.getIO();
                StartupCheckCoroutine coroutine = new StartupCheckCoroutine(null, this.viewModel, (ScreenActions) this.filter);
                // Set before withContext so that a suspended call resumes in case 1 and does not
                // start the IO work a second time; the suspended marker is passed up to the
                // caller.
                this.label = 1;
                if (BuildersKt.withContext(coroutineContext, coroutine, this) == obj2) {
                    return obj2;
                }
                break;
            case 1:
                ResultUtils.throwOnFailure(obj);
                break;
            default:
                // Reached only if label holds a value this state machine never sets.
                throw new IllegalStateException(StringTable.get(-23201559091757L, StringTable.STRINGS));
        }
        return Unit.INSTANCE;
    }
}
