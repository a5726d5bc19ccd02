/*
 * Per-item handler for a collected String flow. For each item it logs an analytics event, marks
 * the popup's cards as hidden and passes the string to the popup's onSearchText. It never
 * suspends, so one call handles one item completely.
 */
package app.ralbero;

import app.player.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.strings.StringTable;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PresetSelectedHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the emitted item stored by create; invokeSuspend reads it back as a String.
     */
    public Object value;
    public final PresetsPopupBase this$0;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PresetSelectedHandler presetSelectedHandler = new PresetSelectedHandler(this.this$0, continuation);
        presetSelectedHandler.value = value;
        return presetSelectedHandler;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The item is cast to String here, so a non-String emission fails with a
        // ClassCastException before anything is logged.
        PresetSelectedHandler presetSelectedHandler = (PresetSelectedHandler) create((String) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        presetSelectedHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String str = (String) this.value;
        FirebaseAnalytics firebaseAnalytics = AnalyticsLogger.analytics;
        AnalyticsLogger.logEvent(StringTable.decode(-822383303727661L, StringTable.strings));
        // cardsHidden is set before onSearchText runs, so the popup already sees the flag as true
        // during the search update.
        this.this$0.cardsHidden = true;
        this.this$0.onSearchText(str);
        return Unit.INSTANCE;
    }

    public PresetSelectedHandler(PresetsPopupBase presetsPopupBase, Continuation continuation) {
        super(2, continuation);
        this.this$0 = presetsPopupBase;
    }
}
