package app.ralbero;

import Q5.h0_2;

import app.collect.CollectorDefaults;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;

/**
 * Coroutine body that passes the view model's frameModeStore and a new PreviewFrameJob for the
 * same popup to CollectorDefaults.launchCollector.
 */
public final class LabelSettleJob extends m4.i implements t4.c_2 {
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
        return ((LabelSettleJob) create((N5.D_2) value, (Continuation) completion)).invokeSuspend(g4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l4.a_2 coroutine_suspended = l4.a_2.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        // Label 0 means the first run, and 1 means a resume after launchCollector suspended. Any
        // other label is a broken state and throws.
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw new IllegalStateException(StringTable.decode(-822177145297453L, StringTable.strings));
            }
            i1.e_2.C(result);
        } else {
            i1.e_2.C(result);
            h0_2 frameModeStore = this.this$0.viewModel.frameModeStore;
            PreviewFrameJob previewFrameJob = new PreviewFrameJob(this.this$0, null);
            // This is set before the call so that, if it suspends, the resume lands in the label 1
            // branch and finishes.
            this.label = 1;
            if (CollectorDefaults.launchCollector(frameModeStore, null, previewFrameJob, this, 3) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return g4.s_2.a;
    }
}
