package app.ralbero;

import Q5.h0_2;

import app.collect.CollectorDefaults;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;

/**
 * Passes presetFrameModeStore and a PresetSelectedHandler bound to the same popup to
 * CollectorDefaults.launchCollector.
 */
public final class ObservePresetJob extends m4.i implements t4.c_2 {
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
        return ((ObservePresetJob) create((N5.D_2) value, (Continuation) completion)).invokeSuspend(g4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l4.a_2 coroutine_suspended = l4.a_2.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        // Label 0 means the first run, and 1 means a resume after suspension. Any other value
        // throws IllegalStateException.
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw new IllegalStateException(StringTable.decode(-815627320171053L, StringTable.strings));
            }
            i1.e_2.C(result);
        } else {
            i1.e_2.C(result);
            h0_2 presetFrameModeStore = this.this$0.viewModel.presetFrameModeStore;
            PresetSelectedHandler presetSelectedHandler = new PresetSelectedHandler(this.this$0, null);
            // This must be set before the call, so a suspended run resumes into the label 1 branch
            // and returns.
            this.label = 1;
            if (CollectorDefaults.launchCollector(presetFrameModeStore, null, presetSelectedHandler, this, 3) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return g4.s_2.a;
    }
}
