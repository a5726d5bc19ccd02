package app.presets;

import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.google.firebase.analytics.FirebaseAnalytics;
import core.Unit;
import flow.StateFlowImpl;
import app.functions.BinaryFunction;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import app.player.AnalyticsLogger;
import app.strings.StringTable;
import app.core2.ResultUtils;

/**
 * Success callback for the custom filter import flow. It returns the load state to IDLE and logs
 * an analytics event.
 */
public final class SuccessHandler extends SuspendLambda implements BinaryFunction {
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
        // The emitted value must be a CustomFilterEntity for this cast. Its content is not used
        // here.
        SuccessHandler successHandler = (SuccessHandler) create((CustomFilterEntity) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        successHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        StateFlowImpl loadState = this.$viewModel.loadState;
        // Matches ErrorHandler, so the load state ends as IDLE however the import finishes.
        LoadState idle = LoadState.IDLE;
        loadState.getClass();
        loadState.updateState(null, idle);
        FirebaseAnalytics analytics = AnalyticsLogger.analytics;
        AnalyticsLogger.logEvent(StringTable.decode(-19275958983213L, StringTable.table));
        return Unit.INSTANCE;
    }
}
