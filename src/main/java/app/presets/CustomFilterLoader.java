/*
 * Coroutine body that builds a live list of custom filters. It combines the purchase-allowed state
 * with a query of every customFilter row, newest first, and maps each pair through
 * CustomFilterMapper on the IO dispatcher. The result goes to a PresetListCollector, which works
 * on the same view model. It has one suspension point: label 0 launches the collector and label 1
 * resumes after it.
 */
package app.presets;

import app.collect.CollectorDefaults;
import core.Unit;
import coroutines.CoroutineScope;
import coroutines.Dispatchers;
import app.core.CustomFilterDaoImpl;
import app.core.CustomFilterQueryCallable;
import app.config.FilterRepository;
import flow.CombinedFlow;
import app.flow.ConflatedStateFlow;
import app.flow.Flow;
import flow.FlowOps;
import flow.StateFlowImpl;
import app.functions.BinaryFunction;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import room.RoomDatabase;
import room.SqlQuery;
import app.player.PurchaseManager;
import app.strings.StringTable;
import app.core2.ResultUtils;

public final class CustomFilterLoader extends SuspendLambda implements BinaryFunction {
    /**
     * Resume state: 0 before the collector is launched, 1 after launchCollector returns or
     * resumes.
     */
    public int label;
    public final FilterViewModel $viewModel;

    public CustomFilterLoader(FilterViewModel filterViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = filterViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CustomFilterLoader(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CustomFilterLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int step = this.label;
        if (step == 0) {
            ResultUtils.throwOnFailure(obj);
            StateFlowImpl purchaseAllowed = PurchaseManager.purchaseAllowed;
            CustomFilterDaoImpl customFilterDao = FilterRepository.database.customFilterDao();
            customFilterDao.getClass();
            // The query has no placeholders, which matches the 0 passed alongside it.
            SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM customFilter ORDER BY createdAt DESC");
            String[] tableNames = {"customFilter"};
            CustomFilterQueryCallable callable = new CustomFilterQueryCallable(customFilterDao, query, 0);
            // The observed table name is passed with the query, so the flow is tied to the
            // customFilter table rather than to a one-off read.
            ConflatedStateFlow customFiltersFlow = ResultUtils.createFlow((RoomDatabase) customFilterDao.database, false, tableNames, callable);
            FilterViewModel viewModel = this.$viewModel;
            CustomFilterMapper mapper = new CustomFilterMapper(viewModel, null);
            // flowOn moves the combining and mapping upstream onto the IO dispatcher. Collection
            // itself stays in the caller's context.
            Flow mappedFlow = FlowOps.flowOn(new CombinedFlow(purchaseAllowed, customFiltersFlow, mapper, 0), Dispatchers.IO);
            PresetListCollector collectorCoroutine = new PresetListCollector(viewModel, null);
            // label is set before the call, so a suspended launchCollector resumes this method in
            // the step 1 branch.
            this.label = 1;
            if (CollectorDefaults.launchCollector(mappedFlow, null, collectorCoroutine, this, 3) == suspended) {
                return suspended;
            }
        } else {
            if (step != 1) {
                // Reached only when label holds something other than 0 or 1.
                throw new IllegalStateException(StringTable.decode(-15041121229357L, StringTable.table));
            }
            ResultUtils.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
