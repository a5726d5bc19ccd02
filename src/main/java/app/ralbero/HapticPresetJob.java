/*
 * Suspend block that takes only a continuation. It gives haptic feedback on the popup's root view,
 * loads presets through PresetsPopupBase.loadPresets, logs an analytics event and returns the
 * loaded Preset. The label field records whether this is the first run (0) or the resumption after
 * loadPresets suspended (1).
 */
package app.ralbero;

import app.player.AnalyticsLogger;

import android.view.View;

import com.pelnemex.super16.presets.Preset;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.super16.tasks.AppUtils;

import app.strings.StringTable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class HapticPresetJob extends SuspendLambda implements Function1<Object, Object> {
    public int label;
    public final PresetsPopupBase this$0;

    public HapticPresetJob(PresetsPopupBase presetsPopupBase, Continuation continuation) {
        super(1, continuation);
        this.this$0 = presetsPopupBase;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new HapticPresetJob(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((HapticPresetJob) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        // The string table is read once at the start because both the error message and the event
        // name are decoded from it.
        String[] strings = StringTable.strings;
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw new IllegalStateException(StringTable.decode(-824968874039853L, strings));
            }
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            View view = this.this$0.getBinding().getRoot();
            // Feedback is skipped while AppUtils.initialized is true or while the binding has no
            // root view. It runs only on the first pass and never on resumption.
            if (!AppUtils.initialized && view != null) {
                view.performHapticFeedback(3, 2);
            }
            PresetsPopupBase presetsPopupBase = this.this$0;
            this.label = 1;
            result = presetsPopupBase.loadPresets(this);
            if (result == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        // Both paths reach this point: directly when loadPresets returned a value, or on
        // resumption, where result holds that value after throwOnFailure has rethrown any failure.
        Preset preset = (Preset) result;
        FirebaseAnalytics firebaseAnalytics = AnalyticsLogger.analytics;
        AnalyticsLogger.logEvent(StringTable.decode(-824882974693933L, strings));
        return preset;
    }
}
