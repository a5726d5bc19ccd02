/*
 * Coroutine body that imports a custom filter. It follows the view model's preview state with
 * transformLatest, maps each result through CustomFilterImportCoroutine using the captured source
 * filter, title and subtitle, and runs that work on the IO dispatcher. Failures go to ErrorHandler
 * and each produced CustomFilterEntity goes to SuccessHandler. label 0 starts collection and label
 * 1 resumes after it.
 */
package app.presets;

import app.collect.CollectorDefaults;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function3;
import app.flow.SuspendBlock;
import app.functions.BinaryFunction;
import app.model.ImportedFilter;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class NameCheckCollector extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int label;
    public final FilterViewModel $viewModel;
    /**
     * Filter being imported. It is passed unchanged, with title and subtitle, into every copy from
     * create and into the mapping step.
     */
    public final ImportedFilter $source;
    public final String $title;
    public final String $subtitle;

    /**
     * Arguments come in as source, title, subtitle, continuation, then view model; create passes
     * them back in exactly this order.
     */
    public NameCheckCollector(ImportedFilter importedFilter, String str, String str2, Continuation continuation, FilterViewModel filterViewModel) {
        super(2, continuation);
        this.$source = importedFilter;
        this.$title = str;
        this.$subtitle = str2;
        this.$viewModel = filterViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NameCheckCollector(this.$source, this.$title, this.$subtitle, continuation, this.$viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NameCheckCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int step = this.label;
        if (step == 0) {
            ResultUtils.throwOnFailure(obj);
            FilterViewModel viewModel = this.$viewModel;
            MutableStateFlow previewState = viewModel.getPreviewState();
            // transformLatest cancels the running SuspendBlock whenever the preview state emits
            // again, so only the newest preview value is carried forward.
            Flow transformedFlow = FlowKt.transformLatest(previewState, (Function3) new SuspendBlock(viewModel, 6));
            // flowOn(IO) covers both the transform and the map above it; the two handlers run in
            // the collecting coroutine's context.
            Flow filterFlow = FlowKt.flowOn(FlowKt.map(transformedFlow, new CustomFilterImportCoroutine(this.$source, this.$title, this.$subtitle, null, viewModel)), Dispatchers.getIO());
            ErrorHandler errorHandler = new ErrorHandler(viewModel, null);
            SuccessHandler successHandler = new SuccessHandler(viewModel, null);
            this.label = 1;
            // Errors are routed to ErrorHandler, which expects a Throwable, and values to
            // SuccessHandler, which expects a CustomFilterEntity. Both reset the load state to
            // IDLE.
            if (CollectorDefaults.launchCollector(filterFlow, errorHandler, successHandler, this, 2) == suspended) {
                return suspended;
            }
        } else {
            if (step != 1) {
                throw new IllegalStateException(StringTable.decode(-17124180367917L, StringTable.table));
            }
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
