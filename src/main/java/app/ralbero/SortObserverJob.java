package app.ralbero;

import Q5.l0_2;

import app.collect.CollectorDefaults;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;

/**
 * Passes the view model's sortFlow and a SortFrameJob for this popup to
 * CollectorDefaults.launchCollector.
 */
public final class SortObserverJob extends m4.i implements t4.c_2 {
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
        return ((SortObserverJob) create((N5.D_2) value, (Continuation) completion)).invokeSuspend(g4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l4.a_2 coroutine_suspended = l4.a_2.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        // Label 0 means the first run, and 1 means a resume after suspension. Any other value
        // throws IllegalStateException.
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw new IllegalStateException(StringTable.decode(-825909471877677L, StringTable.strings));
            }
            i1.e_2.C(result);
        } else {
            i1.e_2.C(result);
            l0_2 sortFlow = this.this$0.viewModel.sortFlow;
            SortFrameJob sortFrameJob = new SortFrameJob(this.this$0, null);
            // This is set before the call, so a suspended run resumes into the label 1 branch.
            this.label = 1;
            if (CollectorDefaults.launchCollector(sortFlow, null, sortFrameJob, this, 3) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return g4.s_2.a;
    }
}
