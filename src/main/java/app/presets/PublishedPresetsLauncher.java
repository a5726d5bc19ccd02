/*
 * Runs PublishedPresetsSync for a list of items on the IO dispatcher and keeps the caller
 * suspended until the sync completes. Besides its resume label, it holds only the view model and
 * the list, which it passes to the sync unchanged.
 */
package app.presets;

import kotlin.Unit;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineDispatcher;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class PublishedPresetsLauncher extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int label;
    public final AuthViewModel $viewModel;
    /**
     * Items for the sync. PublishedPresetsSync casts each one to SelectablePresetItem and uses the
     * list size to check the publish limit.
     */
    public final List $items;

    public PublishedPresetsLauncher(Continuation continuation, AuthViewModel authViewModel, List list) {
        super(2, continuation);
        this.$viewModel = authViewModel;
        this.$items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PublishedPresetsLauncher(continuation, this.$viewModel, this.$items);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PublishedPresetsLauncher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int step = this.label;
        if (step == 0) {
            ResultUtils.throwOnFailure(obj);
            CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
            List list = this.$items;
            AuthViewModel authViewModel = this.$viewModel;
            // A null continuation is fine because withContext starts the block through create.
            PublishedPresetsSync publishedPresetsSync = new PublishedPresetsSync(null, authViewModel, list);
            this.label = 1;
            // label 1 is stored first so the resumed call skips straight to rethrowing any failure
            // and returning.
            if (CoroutineLauncher.withContext(ioDispatcher, publishedPresetsSync, this) == suspended) {
                return suspended;
            }
        } else {
            if (step != 1) {
                // Only labels 0 and 1 are expected.
                throw new IllegalStateException(StringTable.decode(-6743244413485L, StringTable.table));
            }
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
