/*
 * Coroutine body that collects the view model's sign-in request shared flow for a PresetsPopupBase
 * and gives each item to a PreviewFrameJob created with the same popup. It follows the two-label
 * pattern: label 0 launches the collection and label 1 resumes after launchCollector suspended.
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

public final class LabelSettleJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final PresetsPopupBase this$0;

    public LabelSettleJob(PresetsPopupBase presetsPopupBase, Continuation continuation) {
        super(2, continuation);
        this.this$0 = presetsPopupBase;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LabelSettleJob(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // invoke builds a fresh instance through create, so each start has its own label, and then
        // runs it; the scope argument is only cast and is not kept.
        return ((LabelSettleJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        if (currentLabel != 0) {
            // Labels beyond 1 cannot be produced here, so reaching one raises an
            // IllegalStateException.
            if (currentLabel != 1) {
                throw new IllegalStateException(StringTable.decode(-822177145297453L, StringTable.strings));
            }
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            MutableSharedFlow frameModeStore = this.this$0.getViewModel().getSignInRequests();
            PreviewFrameJob previewFrameJob = new PreviewFrameJob(this.this$0, null);
            // Setting the label before launching means a suspended collection resumes in the label
            // 1 branch, which only checks for failure and returns Unit.
            this.label = 1;
            if (CollectorDefaults.launchCollector(frameModeStore, null, previewFrameJob, this, 3) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
