/*
 * Error callback for the custom-filter import flow. It receives the thrown error as its first
 * argument but does not read it. It shows a short toast, puts the view model's load state back to
 * IDLE and logs an analytics event. invoke creates a fresh copy, runs it at once and returns Unit.
 */
package app.presets;

import android.widget.Toast;

import app.scheduling.AppContextHolder;
import com.pelnemex.super16.Super16App;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.functions.BinaryFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.player.AnalyticsLogger;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class ErrorHandler extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final FilterViewModel $viewModel;

    public ErrorHandler(FilterViewModel filterViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = filterViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ErrorHandler(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Throwable cast checks the argument type; create discards the value itself.
        ErrorHandler errorHandler = (ErrorHandler) create((Throwable) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        errorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        Super16App instance = Super16App.instance;
        Super16App app = AppContextHolder.getContext();
        String[] table = StringTable.table;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(app, StringTable.decode(-20190787017261L, table), 0).show();
        MutableStateFlow loadState = this.$viewModel.getLoadState();
        LoadState idle = LoadState.IDLE;
        loadState.getClass();
        // Resets to IDLE, as SuccessHandler does on success, so a failed import does not leave the
        // load state where the import put it.
        loadState.setValue(idle);
        FirebaseAnalytics analytics = AnalyticsLogger.analytics;
        // Unlike SuccessHandler, it logs a different event name, so failures and successes stay
        // separate in analytics.
        AnalyticsLogger.logEvent(StringTable.decode(-20422715251245L, table));
        return Unit.INSTANCE;
    }
}
