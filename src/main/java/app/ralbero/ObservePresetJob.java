/*
 * Coroutine body that collects the view model's errors shared flow and routes each emitted item to
 * a PresetSelectedHandler for the same popup, which uses the item as search text. Label 0 starts
 * the collection, label 1 is the resumption after launchCollector suspends, and any other label
 * throws.
 */
package app.ralbero;

import kotlinx.coroutines.flow.MutableSharedFlow;

import app.collect.CollectorDefaults;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ObservePresetJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final PresetsPopupBase this$0;

    public ObservePresetJob(PresetsPopupBase presetsPopupBase, Continuation continuation) {
        super(2, continuation);
        this.this$0 = presetsPopupBase;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ObservePresetJob(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each invoke starts from a fresh copy made by create, so a reused lambda never resumes
        // with a stale label.
        return ((ObservePresetJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw new IllegalStateException(StringTable.decode(-815627320171053L, StringTable.strings));
            }
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            // Despite the local name, the flow comes from getErrors(), and PresetSelectedHandler
            // casts each of its items to String.
            MutableSharedFlow presetFrameModeStore = this.this$0.getViewModel().getErrors();
            PresetSelectedHandler presetSelectedHandler = new PresetSelectedHandler(this.this$0, null);
            // The label must be 1 before the call so that a suspended collector resumes in the
            // branch that only checks for failure and returns Unit.
            this.label = 1;
            if (CollectorDefaults.launchCollector(presetFrameModeStore, null, presetSelectedHandler, this, 3) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
