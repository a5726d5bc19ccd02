package app.ralbero;

import com.pelnemex.super16.data.dao.SortState;

import app.presets.ListState;

import app.ui.binding.ListBinding;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;

/**
 * Handler for each SortState. It rewrites the sort label based on the current state in the view
 * model.
 */
public final class SortLabelUpdater extends m4.i implements t4.c_2 {
    public final PresetsPopupBase this$0;

    public SortLabelUpdater(PresetsPopupBase presetsPopupBase, Continuation continuation) {
        super(2, continuation);
        this.this$0 = presetsPopupBase;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SortLabelUpdater(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The emitted SortState is cast but never read. The body reads viewModel.sortState itself,
        // so the label follows its latest value.
        return ((SortLabelUpdater) create((SortState) value, (Continuation) completion)).invokeSuspend(g4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l4.a_2 coroutine_suspended = l4.a_2.COROUTINE_SUSPENDED;
        i1.e_2.C(result);
        PresetsPopupBase presetsPopupBase = this.this$0;
        Object listValue = presetsPopupBase.viewModel.sortFlow.i();
        ListState store = ListState.STORE;
        g4.s_2 unit = g4.s_2.a;
        // The sort label is only updated while the store list is shown.
        if (listValue != store) {
            return unit;
        }
        ListBinding binding = presetsPopupBase.getBinding();
        // LIKES_DESC selects the first string. Every other state, including null, selects the
        // second.
        String label = StringTable.decode(presetsPopupBase.viewModel.sortState.i() == SortState.LIKES_DESC ? -824522197441069L : -824599506852397L, StringTable.strings);
        binding.sortLabel.setText(label);
        return unit;
    }
}
