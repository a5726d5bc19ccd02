/*
 * Hands one external preset item to a PresetDownloadTask on the IO dispatcher and suspends until
 * that task finishes. The done callback is passed to the task, not called here. label 0 starts the
 * switch, and label 1 resumes when withContext returns.
 */
package app.presets;

import com.pelnemex.super16.presets.ExternalPresetItem;

import kotlin.Unit;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import app.ralbero.PresetConfirmCallback;
import app.functions.BinaryFunction;
import app.functions.UnaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineDispatcher;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class PresetItemSaver extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int label;
    public final AuthViewModel $viewModel;
    public final ExternalPresetItem $presetItem;
    /**
     * Forwarded to PresetDownloadTask. It is typed as UnaryFunction but cast to
     * PresetConfirmCallback in create and in invokeSuspend, so it must be one.
     */
    public final UnaryFunction $onDone;

    /**
     * The continuation comes first here, ahead of the view model, item and callback; create keeps
     * this order.
     */
    public PresetItemSaver(Continuation continuation, AuthViewModel authViewModel, ExternalPresetItem externalPresetItem, PresetConfirmCallback presetConfirmCallback) {
        super(2, continuation);
        this.$viewModel = authViewModel;
        this.$presetItem = externalPresetItem;
        this.$onDone = presetConfirmCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PresetItemSaver(continuation, this.$viewModel, this.$presetItem, (PresetConfirmCallback) this.$onDone);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PresetItemSaver) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int step = this.label;
        if (step == 0) {
            ResultUtils.throwOnFailure(obj);
            CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
            AuthViewModel authViewModel = this.$viewModel;
            // A null continuation is fine because withContext starts the block through create,
            // which supplies the real one.
            PresetDownloadTask taskCoroutine = new PresetDownloadTask(null, authViewModel, this.$presetItem, (PresetConfirmCallback) this.$onDone);
            this.label = 1;
            // withContext suspends this coroutine until the task finishes on IO. If the task
            // fails, the failure comes back as the resume value and is rethrown in the step 1
            // branch.
            if (CoroutineLauncher.withContext(ioDispatcher, taskCoroutine, this) == suspended) {
                return suspended;
            }
        } else {
            if (step != 1) {
                // Any label other than 0 or 1 means the state machine was resumed out of order.
                throw new IllegalStateException(StringTable.decode(-15453438089773L, StringTable.table));
            }
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
