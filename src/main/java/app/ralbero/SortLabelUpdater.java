/*
 * Per-emission handler for sort-state changes that rewrites the popup's sort label text. It
 * ignores the emitted SortState and rereads both the storage mode and the sort state from the view
 * model, so the label reflects their current values when the handler runs.
 */
package app.ralbero;

import com.pelnemex.super16.data.dao.SortState;

import app.presets.StorageMode;

import app.ui.binding.ListBinding;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SortLabelUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // The SortState argument is only cast to check its type; create discards it.
        return ((SortLabelUpdater) create((SortState) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PresetsPopupBase presetsPopupBase = this.this$0;
        Object listValue = presetsPopupBase.getViewModel().getStorageMode().getValue();
        StorageMode store = StorageMode.STORE;
        Unit unit = Unit.INSTANCE;
        // The sort label is only updated while the store list is shown.
        if (listValue != store) {
            return unit;
        }
        ListBinding binding = presetsPopupBase.getBinding();
        // Two decoded labels are possible: one when the current sort state is LIKES_DESC, and the
        // other for every other state, including null.
        String label = StringTable.decode(presetsPopupBase.getViewModel().getSortState().getValue() == SortState.LIKES_DESC ? -824522197441069L : -824599506852397L, StringTable.strings);
        binding.sortLabel.setText(label);
        return unit;
    }
}
