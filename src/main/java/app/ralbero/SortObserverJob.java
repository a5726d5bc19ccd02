/*
 * Coroutine body that collects the view model's storage-mode state flow and gives each value to a
 * SortFrameJob bound to the same popup. As in the other collector jobs, label 0 launches the
 * collection and label 1 is the resumption point after launchCollector suspends.
 */
package app.ralbero;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.collect.CollectorDefaults;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SortObserverJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final PresetsPopupBase this$0;

    public SortObserverJob(PresetsPopupBase presetsPopupBase, Continuation continuation) {
        super(2, continuation);
        this.this$0 = presetsPopupBase;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SortObserverJob(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // invoke runs a fresh instance from create, so the label always starts at 0 for a new
        // start.
        return ((SortObserverJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                // Only labels 0 and 1 are produced here; any other label throws an
                // IllegalStateException with a decoded message.
                throw new IllegalStateException(StringTable.decode(-825909471877677L, StringTable.strings));
            }
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            MutableStateFlow sortFlow = this.this$0.getViewModel().getStorageMode();
            SortFrameJob sortFrameJob = new SortFrameJob(this.this$0, null);
            // Assigning the label before the call means resumption goes to the failure check and
            // then returns Unit, rather than launching a second collector.
            this.label = 1;
            if (CollectorDefaults.launchCollector(sortFlow, null, sortFrameJob, this, 3) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
