/*
 * Coroutine body that combines the view model's pending filter id and pending preset id into one
 * flow. Each pair is reduced by PresetSelectionCoroutine, and the resulting strings go to
 * NameValidator, which writes a validation state back onto the same view model. There is one
 * suspension: label 0 launches the collector, and label 1 resumes after it.
 */
package app.presets;

import app.collect.CollectorDefaults;
import core.Unit;
import coroutines.CoroutineScope;
import flow.CombinedFlow;
import flow.StateFlowImpl;
import app.functions.BinaryFunction;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class FilterStateCollector extends SuspendLambda implements BinaryFunction {
    /**
     * Resume state: 0 before launching, 1 after launchCollector returns.
     */
    public int label;
    public final FilterViewModel $viewModel;

    public FilterStateCollector(FilterViewModel filterViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = filterViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilterStateCollector(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FilterStateCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int step = this.label;
        if (step == 0) {
            ResultUtils.throwOnFailure(obj);
            FilterViewModel viewModel = this.$viewModel;
            StateFlowImpl pendingFilterId = viewModel.pendingFilterId;
            StateFlowImpl pendingPresetId = viewModel.pendingPresetId;
            // Arity 3 fits a transform that takes both flow values plus a continuation.
            PresetSelectionCoroutine selection = new PresetSelectionCoroutine(3, null, 0);
            // A new combined value is produced whenever either pending id changes, using the
            // latest value of the other.
            CombinedFlow combinedFlow = new CombinedFlow(pendingFilterId, pendingPresetId, selection, 0);
            NameValidator nameValidator = new NameValidator(viewModel, null);
            this.label = 1;
            // Each emitted value reaches NameValidator.invoke, which casts it to String, so the
            // selection transform must yield strings.
            if (CollectorDefaults.launchCollector(combinedFlow, null, nameValidator, this, 3) == suspended) {
                return suspended;
            }
        } else {
            if (step != 1) {
                // Only labels 0 and 1 are valid; anything else is a broken resume.
                throw new IllegalStateException(StringTable.decode(-20744837798445L, StringTable.table));
            }
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
