/*
 * Runs ChooserCheckCoroutine for the view model on the IO dispatcher, suspends until it completes,
 * then returns Unit. There are two states: label 0 starts the switch, and label 1 resumes once the
 * background block has finished.
 */
package app.presets;

import kotlin.Unit;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineDispatcher;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class SyncLauncher extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int label;
    /**
     * Only captured value; it is passed to ChooserCheckCoroutine on each run.
     */
    public final AuthViewModel $viewModel;

    public SyncLauncher(Continuation continuation, AuthViewModel authViewModel) {
        super(2, continuation);
        this.$viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncLauncher(continuation, this.$viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncLauncher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int step = this.label;
        if (step == 0) {
            ResultUtils.throwOnFailure(obj);
            CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
            // A null continuation is fine because withContext starts the block through create,
            // which supplies the real continuation.
            ChooserCheckCoroutine backgroundCoroutine = new ChooserCheckCoroutine(null, this.$viewModel);
            this.label = 1;
            // label is set to 1 first so that, if withContext suspends, the resume goes to the
            // failure check and then returns.
            if (CoroutineLauncher.withContext(ioDispatcher, backgroundCoroutine, this) == suspended) {
                return suspended;
            }
        } else {
            if (step != 1) {
                // Reached only when label is neither 0 nor 1.
                throw new IllegalStateException(StringTable.decode(-22643213343277L, StringTable.table));
            }
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
