/*
 * Flow collector for the five pipeline stages that PresetFlowCollect builds for an AuthViewModel,
 * with mode choosing the stage each emit runs. Stages 0, 3 and the default publish a preset list
 * to the owner's events flow before passing it downstream. Stage 1 turns a staleness threshold
 * into an expired flag by reading the stored loading state through Room, and stage 2 drops values
 * unless the storage mode is STORE. Each stage is a resumable state machine whose continuation
 * holds the locals needed after a suspension, so a resumed emit reads its saved fields rather than
 * its arguments.
 */
package app.presets;

import android.os.CancellationSignal;

import app.core.DatabaseTask;
import app.core.PresetLoadingStateDao;
import app.core2.ResultUtils;
import app.ralbero.PresetCatalog;
import app.util.ListUtils;

import com.pelnemex.super16.data.entities.PresetLoadingState;
import com.pelnemex.super16.presets.AddItem;

import java.util.ArrayList;
import java.util.List;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class PresetCollector implements FlowCollector {
    public PresetCollector(FlowCollector downstream, AuthViewModel owner, int mode) {
        this.mode = mode;
        this.downstream = downstream;
        this.owner = owner;
    }

    /**
     * Fixed at construction; any value outside 0 to 3 takes the default branch, which behaves like
     * stage 0 with its own continuation type.
     */
    public final int mode;
    /**
     * Receives each value this stage lets through; in stages 0, 3 and the default it does so only
     * after the events emit has completed.
     */
    public final FlowCollector downstream;
    public final AuthViewModel owner;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each branch checks for its own continuation type; a continuation of any other type is
        // not treated as a resume, and a new state machine starts at step 0.
        switch (mode) {
            case 0: {
                // Reuse the caller's continuation when resuming, else start a new state machine
                RetryContinuation retryContinuation;
                resume: {
                    if (continuation instanceof RetryContinuation) {
                        retryContinuation = (RetryContinuation) continuation;
                        int label = retryContinuation.label;
                        // The sign bit flags a resume call; clearing it leaves the step number, so
                        // a label of Integer.MIN_VALUE + 1 becomes 1 and execution continues after
                        // the events emit.
                        if ((label & Integer.MIN_VALUE) != 0) {
                            retryContinuation.label = label - Integer.MIN_VALUE;
                            break resume;
                        }
                    }
                    retryContinuation = new RetryContinuation(this, continuation);
                }
                Object result = retryContinuation.result;
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                int label = retryContinuation.label;
                List newSnapshot;
                FlowCollector downstream;
                // Step 0 is a fresh call, 1 resumes after the events emit, 2 after the downstream
                // emit; any other label throws.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw new IllegalStateException(i6.a_2.b(-14834962799149L, i6.a_2.a));
                        }
                        ResultUtils.throwOnFailure(result);
                        return Unit.INSTANCE;
                    }
                    newSnapshot = retryContinuation.values;
                    downstream = retryContinuation.flow;
                    ResultUtils.throwOnFailure(result);
                } else {
                    ResultUtils.throwOnFailure(result);
                    newSnapshot = (List) value;
                    MutableSharedFlow store = this.owner.getEvents();
                    downstream = this.downstream;
                    // Saved before the emit because a suspension returns from this method, and the
                    // resumed call restores both from these fields.
                    retryContinuation.flow = downstream;
                    retryContinuation.values = newSnapshot;
                    retryContinuation.label = 1;
                    if (store.emit(newSnapshot, retryContinuation) == suspended) {
                        return suspended;
                    }
                }
                // Nothing after the final emit reads these fields, so they are cleared to drop the
                // continuation's references to the list and collector.
                retryContinuation.flow = null;
                retryContinuation.values = null;
                retryContinuation.label = 2;
                if (downstream.emit(newSnapshot, retryContinuation) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LoadingStateContinuation loadingContinuation;
                resume: {
                    if (continuation instanceof LoadingStateContinuation) {
                        loadingContinuation = (LoadingStateContinuation) continuation;
                        int label = loadingContinuation.label;
                        if ((label & Integer.MIN_VALUE) != 0) {
                            loadingContinuation.label = label - Integer.MIN_VALUE;
                            break resume;
                        }
                    }
                    loadingContinuation = new LoadingStateContinuation(this, continuation);
                }
                Object result = loadingContinuation.result;
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                int label = loadingContinuation.label;
                // Stays false unless the stored timestamp is older than the threshold.
                boolean expired = false;
                long threshold;
                FlowCollector downstream;
                PresetCollector collector;
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw new IllegalStateException(i6.a_2.b(-24713387579949L, i6.a_2.a));
                        }
                        ResultUtils.throwOnFailure(result);
                        return Unit.INSTANCE;
                    }
                    // Resuming after the query restores the threshold, downstream and collector
                    // saved before it; result then holds the loaded row.
                    threshold = loadingContinuation.threshold;
                    downstream = loadingContinuation.flow;
                    collector = loadingContinuation.owner;
                    ResultUtils.throwOnFailure(result);
                } else {
                    ResultUtils.throwOnFailure(result);
                    // The upstream value is a Number of milliseconds; any numeric type is accepted
                    // through longValue.
                    threshold = ((Number) value).longValue();
                    PresetLoadingStateDao dao = this.owner.getDatabase().presetLoadingStateDao();
                    loadingContinuation.owner = this;
                    downstream = loadingContinuation.flow = this.downstream;
                    loadingContinuation.threshold = threshold;
                    loadingContinuation.label = 1;
                    // The query takes no arguments and reads the row with id 0;
                    // CoroutinesRoom.execute runs it outside a transaction, and the
                    // CancellationSignal lets coroutine cancellation abort it.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM preset_loading_state WHERE id = 0", 0);
                    CancellationSignal signal = new CancellationSignal();
                    DatabaseTask task = new DatabaseTask(14, dao, query);
                    // On suspension the row arrives later as the resumed result, read back from
                    // the continuation's result field at the top.
                    result = CoroutinesRoom.execute((RoomDatabase) dao.database, false, signal, task, loadingContinuation);
                    if (result == suspended) {
                        return suspended;
                    }
                    // On the direct path the collector is this instance; on resume it comes back
                    // from the owner field saved before the query.
                    collector = this;
                }
                PresetLoadingState state = (PresetLoadingState) result;
                // A missing row counts as last updated at epoch 0, so its age is the current time
                // itself. Example: with a threshold of 3600000 and a row updated 7200000 ms ago,
                // the difference exceeds the threshold and true is emitted; a row updated 600000
                // ms ago leaves expired false.
                long lastUpdated = state != null ? state.getLastUpdatedTime() : 0L;
                // Presets older than the threshold need a refresh
                if (System.currentTimeMillis() - lastUpdated > threshold) {
                    expired = true;
                } else {
                    // Only the not-expired path sets loading to true; the expired path leaves it
                    // as it was.
                    MutableStateFlow loading = collector.owner.getLoading();
                    loading.setValue(Boolean.TRUE);
                }
                Boolean expiredValue = expired;
                loadingContinuation.owner = null;
                loadingContinuation.flow = null;
                loadingContinuation.label = 2;
                // Downstream receives the expired flag, not the threshold or the loaded row.
                if (downstream.emit(expiredValue, loadingContinuation) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                StorageModeContinuation storageContinuation;
                resume: {
                    if (continuation instanceof StorageModeContinuation) {
                        storageContinuation = (StorageModeContinuation) continuation;
                        int label = storageContinuation.label;
                        if ((label & Integer.MIN_VALUE) != 0) {
                            storageContinuation.label = label - Integer.MIN_VALUE;
                            break resume;
                        }
                    }
                    storageContinuation = new StorageModeContinuation(this, continuation);
                }
                Object result = storageContinuation.result;
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                int label = storageContinuation.label;
                // Label 1 means a forwarded value was delivered; any label other than 0 or 1
                // throws.
                if (label != 0) {
                    if (label != 1) {
                        throw new IllegalStateException(i6.a_2.b(-10106203806253L, i6.a_2.a));
                    }
                    ResultUtils.throwOnFailure(result);
                } else {
                    ResultUtils.throwOnFailure(result);
                    // Only forward while the remote store is in use
                    if (this.owner.getStorageMode().getValue() == StorageMode.STORE) {
                        storageContinuation.label = 1;
                        if (this.downstream.emit(value, storageContinuation) == suspended) {
                            return suspended;
                        }
                    }
                }
                // Also reached directly when the mode is not STORE: the value is dropped without
                // suspending. The mode is read on every emit, so a switch applies from the next
                // value.
                return Unit.INSTANCE;
            }
            case 3: {
                FilterListContinuation filterContinuation;
                resume: {
                    if (continuation instanceof FilterListContinuation) {
                        filterContinuation = (FilterListContinuation) continuation;
                        int label = filterContinuation.label;
                        if ((label & Integer.MIN_VALUE) != 0) {
                            filterContinuation.label = label - Integer.MIN_VALUE;
                            break resume;
                        }
                    }
                    filterContinuation = new FilterListContinuation(this, continuation);
                }
                Object result2 = filterContinuation.result;
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                int label = filterContinuation.label;
                List newSnapshot;
                FlowCollector downstream;
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw new IllegalStateException(i6.a_2.b(-8289432640045L, i6.a_2.a));
                        }
                        ResultUtils.throwOnFailure(result2);
                        return Unit.INSTANCE;
                    }
                    newSnapshot = filterContinuation.items;
                    downstream = filterContinuation.flow;
                    ResultUtils.throwOnFailure(result2);
                } else {
                    ResultUtils.throwOnFailure(result2);
                    // Example: with a given list [a, b] and a catalog of [c], the events flow gets
                    // [AddItem(0), a, b, c] while downstream gets only [a, b]; an empty given list
                    // still yields the add item plus the catalog.
                    newSnapshot = (List) value;
                    MutableSharedFlow store = this.owner.getEvents();
                    // The add item first, then the given presets, then the catalog presets
                    List applySnapshot = CollectionsKt.plus(CollectionsKt.plus(ListUtils.listOf(new AddItem(0)), (Iterable) newSnapshot), (Iterable) PresetCatalog.presets);
                    downstream = filterContinuation.flow = this.downstream;
                    // Only the original list is saved, because after a resume downstream receives
                    // it and not the expanded one.
                    filterContinuation.items = newSnapshot;
                    filterContinuation.label = 1;
                    if (store.emit(applySnapshot, filterContinuation) == suspended) {
                        return suspended;
                    }
                }
                filterContinuation.flow = null;
                filterContinuation.items = null;
                filterContinuation.label = 2;
                if (downstream.emit(newSnapshot, filterContinuation) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            }
            // Reached for mode 4 from PresetFlowCollect and any other value outside 0 to 3; it
            // repeats stage 0's relay with FilterListContinuationTwo as its state.
            default: {
                FilterListContinuationTwo filterContinuationTwo;
                resume: {
                    if (continuation instanceof FilterListContinuationTwo) {
                        filterContinuationTwo = (FilterListContinuationTwo) continuation;
                        int label = filterContinuationTwo.label;
                        if ((label & Integer.MIN_VALUE) != 0) {
                            filterContinuationTwo.label = label - Integer.MIN_VALUE;
                            break resume;
                        }
                    }
                    filterContinuationTwo = new FilterListContinuationTwo(this, continuation);
                }
                Object result23 = filterContinuationTwo.result;
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                int label = filterContinuationTwo.label;
                List newSnapshot;
                FlowCollector downstream;
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw new IllegalStateException(i6.a_2.b(-14422645938733L, i6.a_2.a));
                        }
                        ResultUtils.throwOnFailure(result23);
                        return Unit.INSTANCE;
                    }
                    newSnapshot = filterContinuationTwo.items;
                    downstream = filterContinuationTwo.flow;
                    ResultUtils.throwOnFailure(result23);
                } else {
                    ResultUtils.throwOnFailure(result23);
                    newSnapshot = (List) value;
                    MutableSharedFlow store = this.owner.getEvents();
                    downstream = this.downstream;
                    filterContinuationTwo.flow = downstream;
                    filterContinuationTwo.items = newSnapshot;
                    filterContinuationTwo.label = 1;
                    if (store.emit(newSnapshot, filterContinuationTwo) == suspended) {
                        return suspended;
                    }
                }
                filterContinuationTwo.flow = null;
                filterContinuationTwo.items = null;
                filterContinuationTwo.label = 2;
                if (downstream.emit(newSnapshot, filterContinuationTwo) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
