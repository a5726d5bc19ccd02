/*
 * Suspend lambda that deletes a custom filter: it finds the filter in the view model's filter
 * list, dispatches the filter of the entry after it if there is one, then calls
 * FilterRepository.deleteFilter with the filter's stored entity. Label 0 does the lookup and
 * starts the deletion; label 1 is the resumption after deleteFilter suspended, where only a failed
 * result is rethrown.
 */
package app.presets;

import com.pelnemex.super16.data.entities.CustomFilterEntity;

import java.util.List;

import app.config.FilterRepository;
import app.core2.ResultUtils;
import app.strings.StringTable;
import app.filter.CameraPreset;
import app.filter.CustomFilterItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InsertCustomFilterAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomFilterItem filter;
    public final FilterViewModel viewModel;
    /**
     * Resume point of the state machine: 0 before the first run, 1 once deleteFilter has been
     * started.
     */
    public int label;

    public InsertCustomFilterAction(FilterViewModel viewModel, CustomFilterItem customFilterItem,
                             Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        filter = customFilterItem;
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InsertCustomFilterAction(viewModel, filter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((InsertCustomFilterAction) create(obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.label;
        Unit unit = Unit.INSTANCE;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.get(-22179356875309L, StringTable.STRINGS));
            }
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);

            FilterViewModel vm = this.viewModel;
            int indexOf = ((List) vm.getFilterItems().getValue()).indexOf((Object)this.filter);
            Integer numValueOf = Boxing.boxInt(indexOf);
            // An index of -1, meaning not found, becomes null so no neighbour is looked up.
            if (numValueOf.intValue() == -1) {
                numValueOf = null;
            }
            // The entry that follows this filter in the list
            CameraPreset cameraPreset = (numValueOf == null || numValueOf.intValue() + 1 >= ((List) vm.getFilterItems().getValue()).size()) ? null : (CameraPreset) ((List) vm.getFilterItems().getValue()).get(numValueOf.intValue() + 1);

            // For a filter at index 2 of a three-item list, index 3 is not below the size 3, so
            // cameraPreset is null and nothing is dispatched.
            if (cameraPreset != null) {
                FilterViewModel.dispatchFilter(cameraPreset.getFilter());
            }

            FilterRepository filterRepository = FilterRepository.INSTANCE;
            CustomFilterEntity customFilterEntity = this.filter.getFilterData();

            // The label is set before the call so that, if deleteFilter suspends, resuming enters
            // the label 1 branch instead of repeating the lookup and dispatch.
            this.label = 1;
            Object obj3 = filterRepository.deleteFilter(customFilterEntity, this);
            // The suspended marker is passed up to the caller; any other result ends the lambda
            // with Unit.
            if ((obj3 != coroutineSingletons ? unit : obj3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return unit;
    }
}
