/*
 * Success callback for the custom-filter import flow. For each CustomFilterEntity emitted, it
 * resets the view model's load state to IDLE and logs an analytics event, without reading the
 * entity itself. invoke makes a fresh copy through create, runs it at once and returns Unit.
 */
package app.presets;

import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.functions.BinaryFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.player.AnalyticsLogger;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class SuccessHandler extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final FilterViewModel $viewModel;

    public SuccessHandler(FilterViewModel filterViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = filterViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuccessHandler(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The CustomFilterEntity cast checks the emitted value's type; create discards it
        // afterwards.
        SuccessHandler successHandler = (SuccessHandler) create((CustomFilterEntity) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        successHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        MutableStateFlow loadState = this.$viewModel.getLoadState();
        LoadState idle = LoadState.IDLE;
        loadState.getClass();
        // This matches the reset ErrorHandler performs, so the load state returns to IDLE on
        // either outcome.
        loadState.setValue(idle);
        FirebaseAnalytics analytics = AnalyticsLogger.analytics;
        // Logs an event name distinct from the one ErrorHandler uses.
        AnalyticsLogger.logEvent(StringTable.decode(-19275958983213L, StringTable.table));
        return Unit.INSTANCE;
    }
}
