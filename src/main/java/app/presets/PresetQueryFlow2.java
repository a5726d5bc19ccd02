/*
 * Flow transform lambda with three bodies chosen by mode, used to build the preset list a screen
 * shows. Mode 0 maps a StorageMode to a flow: local presets, local presets paired with the user
 * row, an empty list, or, after an access check, a transformLatest over the sort and filter state
 * that runs mode 1. Mode 1 turns one sort and filter pair into a query over external presets,
 * combines it with the user row and collects the result through RequestItemCollector. Mode 2 sets
 * a waiting status and forwards the view model's loading flow. Each invoke builds a fresh
 * instance, so label, collector and value belong to one run.
 */
package app.presets;

import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.dao.FilterState;
import com.pelnemex.super16.data.dao.HashContext;
import com.pelnemex.super16.data.dao.SortState;

import java.util.Iterator;
import java.util.List;

import app.common.CombineTransform;
import app.config.AccessChecker;
import app.core.DatabaseTask;
import app.core.ExternalPresetDao;
import app.core.ExternalPresetQuery;
import app.core.PresetDao;
import app.core2.ResultUtils;
import app.strings.StringTable;
import app.core.UserDao;
import app.core.UserWithChangesQuery;
import app.util.ListUtils;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.ThrowingCollector;

public final class PresetQueryFlow2 extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final AuthViewModel viewModel;
    /**
     * Set by invoke; mode 0 saves it again before the access check and clears it before emitAll,
     * after it has been read into a local.
     */
    public FlowCollector collector;
    /**
     * Resume point within the current mode's state machine; its meaning differs per mode, with
     * mode 0 using 0, 1 and 2 and modes 1 and 2 using 0 and 1.
     */
    public int label;
    /**
     * Selects the body in both invoke and invokeSuspend: 0, 1, or any other value for the third
     * body; it is fixed at construction.
     */
    public final int mode;
    /**
     * Second argument given to invoke: a StorageMode in mode 0, a Pair of SortState and
     * FilterState in mode 1, and not read in mode 2.
     */
    public Object value;

    /**
     * Arity 3 matches Function3: collector, value and continuation.
     */
    public PresetQueryFlow2(Continuation continuation, AuthViewModel viewModel, int i) {
        super(3, continuation);
        this.mode = i;
        this.viewModel = viewModel;
    }

    /**
     * Each call creates a new instance of the same mode with the given continuation, stores the
     * collector and value, and starts it at label 0; the branches differ only in the mode they
     * pass, and any mode other than 0 and 1 becomes 2.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (mode) {
            case 0:
                PresetQueryFlow2 PresetQueryFlow2 = new PresetQueryFlow2((Continuation) obj3, viewModel, 0);
                PresetQueryFlow2.collector = (FlowCollector) obj;
                PresetQueryFlow2.value = obj2;
                return PresetQueryFlow2.invokeSuspend(Unit.INSTANCE);

            case 1:
                PresetQueryFlow2 = new PresetQueryFlow2((Continuation) obj3, viewModel, 1);
                PresetQueryFlow2.collector = (FlowCollector) obj;
                PresetQueryFlow2.value = obj2;
                return PresetQueryFlow2.invokeSuspend(Unit.INSTANCE);

            default:
                PresetQueryFlow2 = new PresetQueryFlow2((Continuation) obj3, viewModel, 2);
                PresetQueryFlow2.collector = (FlowCollector) obj;
                PresetQueryFlow2.value = obj2;
                return PresetQueryFlow2.invokeSuspend(Unit.INSTANCE);


        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (mode) {
                case 0: {
                    Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    int i = label;
                    // Shared by ordinal 4 and by a failed access check, both of which show an
                    // empty list.
                    EmptyList emptyList = EmptyList.INSTANCE;
                    AuthViewModel vm = viewModel;
                    FlowCollector flowCollector;
                    Flow flow;
                    // Every path through this block leaves with flow set, which emitAll then
                    // forwards; only the access-check path can suspend before that.
                    select: {
                        Object obj3;
                        // Label 1 resumes after the access check with its Boolean answer in obj;
                        // label 2 resumes after emitAll and only finishes.
                        if (i != 0) {
                            if (i != 1) {
                                if (i != 2) {
                                    throw new IllegalStateException(StringTable.get(-8495591070253L, StringTable.STRINGS));
                                }
                                ResultUtils.throwOnFailure(obj);
                                return Unit.INSTANCE;
                            }
                            flowCollector = this.collector;
                            ResultUtils.throwOnFailure(obj);
                            obj3 = obj;
                        } else {
                            ResultUtils.throwOnFailure(obj);
                            flowCollector = this.collector;
                            // The branch follows the ordinal, so reordering StorageMode's
                            // constants changes which list each mode shows.
                            int ordinal = ((StorageMode) this.value).ordinal();
                            // Ordinals 0 and 1 both show the local preset table, newest updatedAt
                            // first.
                            if (ordinal == 0 || ordinal == 1) {
                                PresetDao presetDao = vm.getDatabase().presetDao();
                                // acquire is given 0 arguments because the query has no
                                // placeholders; Room reruns the callable and emits again whenever
                                // a listed table changes.
                                RoomSQLiteQuery presetQuery = RoomSQLiteQuery.acquire("SELECT * FROM preset ORDER BY updatedAt DESC", 0);
                                String[] tableNames = {"preset"};
                                DatabaseTask presetCallable = new DatabaseTask(12, presetDao, presetQuery);
                                // The false argument runs the query outside a transaction; the
                                // user queries below pass true.
                                Flow presetFlow = CoroutinesRoom.createFlow((RoomDatabase) presetDao.database, false, tableNames, presetCallable);
                                Flow mappedFlow = PresetListNames.savedPresets(presetFlow);
                                flow = new PresetFlowCollect(mappedFlow, vm, 3);
                                break select;
                            }
                            // Ordinal 4 gives an empty list and any ordinal above 4 throws
                            // NoWhenBranchMatchedException; ordinal 2 falls through to the access
                            // check.
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    Flow emptyFlow = FlowKt.flowOf(emptyList);
                                    flow = new PresetFlowCollect(emptyFlow, vm, 0);
                                    break select;
                                }
                                // Ordinal 3 pairs the user row with localId 0 and the local
                                // presets; the user flow watches both user and user_changes, so an
                                // edit to either emits again.
                                AppDatabase database = vm.getDatabase();
                                UserDao userDao = database.userDao();
                                RoomSQLiteQuery userQuery = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE localId=0", 0);
                                String[] userTables = {"user_changes", "user"};
                                UserWithChangesQuery userCallable = new UserWithChangesQuery(userDao, userQuery, 1);
                                Flow userFlow = CoroutinesRoom.createFlow((RoomDatabase) userDao.database, true, userTables, userCallable);
                                PresetDao presetDao = database.presetDao();
                                RoomSQLiteQuery presetQuery = RoomSQLiteQuery.acquire("SELECT * FROM preset ORDER BY updatedAt DESC", 0);
                                String[] presetTables = {"preset"};
                                DatabaseTask presetCallable = new DatabaseTask(12, presetDao, presetQuery);
                                Flow presetFlow = CoroutinesRoom.createFlow((RoomDatabase) presetDao.database, false, presetTables, presetCallable);
                                // combine emits once both flows have a first value, then again
                                // whenever either emits, with the latest value of each.
                                FlowPairLambda combine = new FlowPairLambda(3, null, 2);
                                Flow combined = FlowKt.combine(userFlow, presetFlow, (Function3) combine);
                                flow = new PresetFlowCollect(combined, vm, 4);
                                break select;
                            }
                            // Ordinal 2 needs an access check; collector and label are stored
                            // first so that a suspending check resumes at label 1 with its answer.
                            AccessChecker accessChecker = AccessChecker.INSTANCE;
                            this.collector = flowCollector;
                            label = 1;
                            obj3 = accessChecker.check(this);
                            if (obj3 == obj2) {
                                return obj2;
                            }
                        }
                        // true shows the store list; false falls back to the same empty list as
                        // ordinal 4.
                        if ((Boolean) obj3) {
                            // The stored STORE lists are refreshed from the store while this list shows.
                            StorePaging.refreshStore(vm, getContext());
                            // Sort and filter states are paired; transformLatest cancels the
                            // running mode 1 body whenever either changes and starts one for the
                            // new pair.
                            MutableStateFlow sortState = vm.getSortState();
                            FlowPairLambda combine = new FlowPairLambda(3, null, 1);
                            flow = FlowKt.transformLatest(FlowKt.combine(sortState, vm.getFilterState(), (Function3) combine), new PresetQueryFlow2(null, vm, 1));
                        } else {
                            flow = new PresetFlowCollect(FlowKt.flowOf(emptyList), vm, 0);
                        }
                    }
                    // The collector is cleared and label set to 2 before emitAll, so a resume
                    // after it finishes only rethrows a failure and returns.
                    this.collector = null;
                    this.label = 2;
                    if (FlowKt.emitAll(flowCollector, flow, this) == obj2) {
                        return obj2;
                    }
                    return Unit.INSTANCE;
                }

                case 1: {
                    Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    int i = this.label;
                    String[] strArr = StringTable.STRINGS;
                    Unit d = Unit.INSTANCE;
                    if (i != 0) {
                        if (i != 1) {
                            throw new IllegalStateException(StringTable.get(-24919546010157L, strArr));
                        }
                        ResultUtils.throwOnFailure(obj);
                    } else {
                        ResultUtils.throwOnFailure(obj);

                        // The pair comes from the combine in mode 0, so first is the SortState and
                        // second the FilterState.
                        FlowCollector flowCollector = this.collector;
                        Pair pair2 = (Pair) this.value;
                        SortState sortState = (SortState) pair2.getFirst();
                        FilterState filterState = (FilterState) pair2.getSecond();

                        AuthViewModel vm2 = this.viewModel;
                        // busy is set to true here, and this body never resets it.
                        MutableStateFlow busy = vm2.getBusy();
                        Boolean bool = Boolean.TRUE;
                        busy.setValue(bool);

                        AppDatabase database = vm2.getDatabase();
                        UserDao userDao2 = database.userDao();
                        // Same user query as mode 0's ordinal 3: the row with localId 0, watched
                        // through user and user_changes.
                        RoomSQLiteQuery userQuery = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE localId=0", 0);
                        String[] userTables = {"user_changes", "user"};
                        UserWithChangesQuery userCallable = new UserWithChangesQuery(userDao2, userQuery, 1);
                        Flow userFlow = CoroutinesRoom.createFlow((RoomDatabase) userDao2.database, true, userTables, userCallable);

                        // A fresh Pair is built so equals compares the two enum values against
                        // each of the four known combinations.
                        Pair pair = new Pair(sortState, filterState);
                        Flow presetFlow;
                        int i2;

                        // Only four sort and filter pairs are handled; any other pair throws. The
                        // four branches differ only in ORDER BY, the filterId condition and the tag
                        // passed to ExternalPresetQuery.
                        if (pair.equals(new Pair(SortState.LIKES_DESC, FilterState.ALL))) {

                            ExternalPresetDao presetDao = database.externalPresetDao();
                            HashContext context = new HashContext();
                            // The hash context is built from the same sort and filter pair, and
                            // its hash id picks the stored rows for that pair through
                            // hashContextToExternalPreset.
                            context.createHash(SortState.LIKES_DESC, FilterState.ALL);
                            List hashIds = ListUtils.listOf(context.getHashId());

                            StringBuilder sb = new StringBuilder("SELECT * FROM external_preset WHERE id IN (SELECT presetId FROM hashContextToExternalPreset WHERE hashId in (");
                            i2 = hashIds.size();
                            // The placeholder count must equal the argument count given to
                            // RoomSQLiteQuery.acquire; both come from hashIds.size().
                            ListUtils.appendPlaceholders(i2, sb);

                            // The closing parentheses end the IN list and the subquery. Likes
                            // order first, then newest: a preset with 12 likes precedes two with
                            // 10, and of those two the later createdAt comes first.
                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.append(")) ORDER BY likes DESC, createdAt DESC").toString(), i2);
                            // Bind indexes start at 1. A null id goes through bindNull, any other
                            // through bindString.
                            i2 = 1;
                            Iterator iterator = hashIds.iterator();
                            while (iterator.hasNext()) {
                                String str2 = (String) iterator.next();
                                if (str2 == null) {
                                    query.bindNull(i2);
                                } else {
                                    query.bindString(i2, str2);
                                }
                                i2++;
                            }
                            // Room watches these four tables; a write to any of them reruns the
                            // query and emits a new list.
                            String[] tableNames = {"external_preset_changes", "hashContextToExternalPreset", "hashContext", "external_preset"};
                            // The third argument follows the sort: 0 for the likes order, 1 for
                            // the creation order.
                            ExternalPresetQuery presetQuery = new ExternalPresetQuery(presetDao, query, 0);
                            presetFlow = CoroutinesRoom.createFlow((RoomDatabase) presetDao.database, true, tableNames, presetQuery);
                        } else if (pair.equals(new Pair(SortState.CREATED_AT_DESC, FilterState.ALL))) {
                            ExternalPresetDao presetDao = database.externalPresetDao();
                            HashContext context = new HashContext();
                            context.createHash(SortState.CREATED_AT_DESC, FilterState.ALL);
                            List hashIds = ListUtils.listOf(context.getHashId());

                            StringBuilder sb = new StringBuilder("SELECT * FROM external_preset WHERE id IN (SELECT presetId FROM hashContextToExternalPreset WHERE hashId in (");
                            i2 = hashIds.size();
                            ListUtils.appendPlaceholders(i2, sb);
                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.append(")) ORDER BY createdAt DESC").toString(), i2);
                            i2 = 1;
                            for (String str3 : (List<String>) hashIds) {
                                if (str3 == null) {
                                    query.bindNull(i2);
                                } else {
                                    query.bindString(i2, str3);
                                }
                                i2++;
                            }
                            String[] tableNames = {"external_preset_changes", "hashContextToExternalPreset", "hashContext", "external_preset"};
                            ExternalPresetQuery presetQuery = new ExternalPresetQuery(presetDao, query, 1);
                            presetFlow = CoroutinesRoom.createFlow((RoomDatabase) presetDao.database, true, tableNames, presetQuery);
                        } else if (pair.equals(new Pair(SortState.LIKES_DESC, FilterState.WITH_USER_FILTERS))) {
                            ExternalPresetDao presetDao = database.externalPresetDao();
                            HashContext context = new HashContext();
                            context.createHash(SortState.LIKES_DESC, FilterState.WITH_USER_FILTERS);
                            List hashIds = ListUtils.listOf(context.getHashId());

                            StringBuilder sb = new StringBuilder("SELECT * FROM external_preset WHERE id IN (SELECT presetId FROM hashContextToExternalPreset WHERE hashId in (");
                            i2 = hashIds.size();
                            ListUtils.appendPlaceholders(i2, sb);
                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.append(")) AND filterId IS NOT NULL ORDER BY likes DESC, createdAt DESC").toString(), i2);
                            i2 = 1;
                            for (String str4 : (List<String>) hashIds) {
                                if (str4 == null) {
                                    query.bindNull(i2);
                                } else {
                                    query.bindString(i2, str4);
                                }
                                i2++;
                            }
                            String[] tableNames = {"external_preset_changes", "hashContextToExternalPreset", "hashContext", "external_preset"};
                            ExternalPresetQuery presetQuery = new ExternalPresetQuery(presetDao, query, 0);
                            // The WITH_USER_FILTERS branches pass true, like the ALL branches.
                            presetFlow = CoroutinesRoom.createFlow((RoomDatabase) presetDao.database, true, tableNames, presetQuery);
                        } else if (pair.equals(new Pair(SortState.CREATED_AT_DESC, FilterState.WITH_USER_FILTERS))) {
                            ExternalPresetDao presetDao = database.externalPresetDao();
                            HashContext context = new HashContext();
                            context.createHash(SortState.CREATED_AT_DESC, FilterState.WITH_USER_FILTERS);
                            List hashIds = ListUtils.listOf(context.getHashId());

                            StringBuilder sb = new StringBuilder("SELECT * FROM external_preset WHERE id IN (SELECT presetId FROM hashContextToExternalPreset WHERE hashId in (");
                            i2 = hashIds.size();
                            ListUtils.appendPlaceholders(i2, sb);

                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.append(")) AND filterId IS NOT NULL ORDER BY createdAt DESC").toString(), i2);
                            i2 = 1;
                            for (String str5 : (List<String>) hashIds) {
                                if (str5 == null) {
                                    query.bindNull(i2);
                                } else {
                                    query.bindString(i2, str5);
                                }
                                i2++;
                            }
                            String[] tableNames = {"external_preset_changes", "hashContextToExternalPreset", "hashContext", "external_preset"};
                            ExternalPresetQuery presetQuery = new ExternalPresetQuery(presetDao, query, 1);
                            presetFlow = CoroutinesRoom.createFlow((RoomDatabase) presetDao.database, true, tableNames, presetQuery);
                        } else {
                            // Any other pair throws a checked Exception with a message from
                            // StringTable; the catch at the end passes it on unchanged.
                            throw new Exception(StringTable.get(-12232212617773L, strArr));
                        }

                        CombineTransform transform = new CombineTransform(3, null, 3);

                        this.label = 1;
                        // If the downstream collector is a ThrowingCollector, its stored exception
                        // e is thrown before any collection starts.
                        if (flowCollector instanceof ThrowingCollector) {
                            throw ((ThrowingCollector) flowCollector).e;
                        }

                        // RequestItemCollector is given the downstream collector of this run and
                        // the view model, and receives each combined value.
                        RequestItemCollector resultCollector = new RequestItemCollector(flowCollector, vm2);
                        Flow[] flows = {userFlow, presetFlow};
                        // collect runs for as long as the combined flow emits; transformLatest in
                        // mode 0 cancels it when the sort or filter pair changes.
                        Object h = FlowKt.combine(flows[0], flows[1], (Function3) transform).collect(resultCollector, this);
                        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

                        // Any result from collect other than the suspended marker counts as
                        // completion with Unit; the marker itself is returned to the caller so the
                        // run resumes at label 1.
                        if (h != suspended) {
                            h = d;
                        }
                        if (h != suspended) {
                            h = d;
                        }
                        if ((h != suspended ? d : h) == obj2) {
                            return obj2;
                        }
                    }
                    return d;
                }

                default: {
                    Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    int i = this.label;
                    String[] strArr = StringTable.STRINGS;
                    if (i != 0) {
                        if (i != 1) {
                            throw new IllegalStateException(StringTable.get(-9900045376045L, strArr));
                        }
                        ResultUtils.throwOnFailure(obj);
                    } else {
                        ResultUtils.throwOnFailure(obj);

                        FlowCollector flowCollector = this.collector;
                        // The status is set to WAIT with a message before the loading flow is
                        // forwarded, so observers of status see the wait state first.
                        MutableStateFlow status = viewModel.getStatus();
                        LoadState2 value = LoadState2.WAIT;
                        // setMessage changes the shared WAIT constant itself, so the message is
                        // seen by any other holder of LoadState2.WAIT.
                        value.setMessage(StringTable.get(-9835620866605L, strArr));
                        status.setValue(value);
                        MutableStateFlow loading = viewModel.getLoading();
                        label = 1;
                        // emitAll forwards every value of loading to the collector; a
                        // MutableStateFlow never completes, so this run ends only by cancellation.
                        if (FlowKt.emitAll(flowCollector, loading, this) == obj2) {
                            return obj2;
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable throwable) {
            // rethrow hands the throwable on with its own type, so checked exceptions such as the
            // one for an unknown pair leave invokeSuspend without being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable passes through unchanged; the
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
