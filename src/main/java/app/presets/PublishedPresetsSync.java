/*
 * Publishes a list of selected presets for the signed-in user while keeping the total published
 * count under a limit. It fetches the limit as a long from remote config and reads the stored
 * published counter from the counters table. If the list would push the total past the limit, it
 * shows a toast on the main thread instead of publishing. Otherwise each preset is published in
 * turn through SyncRepository, and the counter is then saved as the old count plus the list size.
 * Any Exception inside is reported and the coroutine still finishes with Unit.
 */
package app.presets;

import android.os.CancellationSignal;

import com.pelnemex.super16.data.entities.Counter;
import com.pelnemex.super16.presets.Preset;
import com.pelnemex.super16.presets.SelectablePresetItem;
import com.google.firebase.auth.FirebaseUser;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import dao.CounterDaoImpl;
import app.core.DatabaseTask;
import app.config.RemoteConfigFetcher;
import app.config.SyncRepository;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.strings.StringTable;
import app.util.CodeUtils;

public final class PublishedPresetsSync extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    /**
     * Resume points: 1 after the limit fetch, 2 after the counter query, 3 after the toast, 4
     * after each publish, and 5 after the counter write.
     */
    public int label;
    /**
     * Holds the fetched limit across the counter query (labels 1 to 2), then the stored counter
     * value while publishing (label 4).
     */
    public long publishedCount;
    /**
     * Saved with iterator before each publish call so a resume at label 4 continues with the same
     * user and position. Both are cleared before the final write.
     */
    public FirebaseUser user;
    public Iterator iterator;
    public final AuthViewModel $viewModel;
    public final List $items;

    public PublishedPresetsSync(Continuation continuation, AuthViewModel authViewModel, List list) {
        super(2, continuation);
        this.$viewModel = authViewModel;
        this.$items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PublishedPresetsSync(continuation, this.$viewModel, this.$items);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PublishedPresetsSync) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int step = this.label;
        String[] table = StringTable.table;
        AuthViewModel viewModel = this.$viewModel;
        List items = this.$items;
        // Labels outside 0 to 5 cannot come from this state machine.
        if (step < 0 || step > 5) {
            throw new IllegalStateException(StringTable.decode(-22995400661549L, table));
        }
        if (step == 0) {
            ResultKt.throwOnFailure(obj);
        }
        try {
            // Labels 3 and 5 mean the final action, either the toast or the counter write, has
            // finished, so only a failure check remains.
            if (step == 3 || step == 5) {
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            }
            long counterValue;
            FirebaseUser firebaseUser;
            Iterator it;
            // Resuming after one publish: restore the loop state and move on to the next item.
            if (step == 4) {
                counterValue = this.publishedCount;
                it = this.iterator;
                firebaseUser = this.user;
                ResultKt.throwOnFailure(obj);
            } else {
                long publishedLimit;
                Object counterResult;
                // Resuming after the counter query. The resume value is the stored count, which
                // may be null.
                if (step == 2) {
                    publishedLimit = this.publishedCount;
                    ResultKt.throwOnFailure(obj);
                    counterResult = obj;
                } else {
                    Object limitResult;
                    if (step == 1) {
                        ResultKt.throwOnFailure(obj);
                        limitResult = obj;
                    } else {
                        // First run. label is set to 1 before the fetch so a suspended fetch
                        // resumes in the step 1 branch.
                        RemoteConfigFetcher remoteConfigFetcher = RemoteConfigFetcher.INSTANCE;
                        this.label = 1;
                        limitResult = remoteConfigFetcher.fetchLongValue(this);
                        if (limitResult == suspended) {
                            return suspended;
                        }
                    }
                    publishedLimit = ((Number) limitResult).longValue();
                    CounterDaoImpl counterDao = viewModel.getDatabase().counterDao();
                    // Stored before the query because the local variable does not survive a
                    // suspension.
                    this.publishedCount = publishedLimit;
                    this.label = 2;
                    counterDao.getClass();
                    // One placeholder, bound at index 1 to the counter id.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT value FROM counters WHERE id = ?", 1);
                    query.bindString(1, "PUBLISHED_COUNTER_ID");
                    CancellationSignal signal = new CancellationSignal();
                    DatabaseTask queryTask = new DatabaseTask(1, counterDao, query);
                    // Runs outside a transaction (false) and can be cancelled through the signal.
                    counterResult = CoroutinesRoom.execute((RoomDatabase) counterDao.database, false, signal, queryTask, this);
                    if (counterResult == suspended) {
                        return suspended;
                    }
                }
                Long storedCount = (Long) counterResult;
                // No counter row yet counts as zero already published.
                if (storedCount != null) {
                    counterValue = storedCount;
                } else {
                    counterValue = 0L;
                }
                // Example: limit 10, stored 8, 3 items gives 10 < 11, so the toast is shown and
                // nothing is published. With 2 items, 10 < 10 is false, and publishing goes ahead.
                if (publishedLimit < items.size() + counterValue) {
                    // Over the fetched limit: show a toast on the main thread.
                    MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
                    ToastCoroutine toastCoroutine = new ToastCoroutine(2, null);
                    this.label = 3;
                    if (BuildersKt.withContext(mainDispatcher, toastCoroutine, this) == suspended) {
                        return suspended;
                    }
                    return Unit.INSTANCE;
                }
                // An empty list returns before publishing, so the counter is not rewritten.
                if (items.isEmpty()) {
                    return Unit.INSTANCE;
                }
                firebaseUser = viewModel.getFirebaseAuth().getCurrentUser();
                // With no signed-in user, nothing is published and the counter stays as it was.
                if (firebaseUser == null) {
                    return Unit.INSTANCE;
                }
                it = items.iterator();
            }
            while (it.hasNext()) {
                SelectablePresetItem selectablePresetItem = (SelectablePresetItem) it.next();
                SyncRepository syncRepository = SyncRepository.instance;
                Preset preset = selectablePresetItem.getPreset();
                // The user's email goes to publishPreset as the publisher id; a fixed fallback
                // string is used when it is null.
                String userId = firebaseUser.getEmail();
                if (userId == null) {
                    userId = StringTable.decode(-22849371773485L, table);
                }
                // Loop state is saved before each call because publishPreset may suspend, and this
                // method then resumes at label 4.
                this.user = firebaseUser;
                this.iterator = it;
                this.publishedCount = counterValue;
                this.label = 4;
                if (syncRepository.publishPreset(preset, userId, this) == suspended) {
                    return suspended;
                }
            }
            CounterDaoImpl counterDao = viewModel.getDatabase().counterDao();
            // The new count is the old value plus the number of items, for example 8 + 2 = 10. It
            // is written only after every publish has returned.
            Counter counter = new Counter(StringTable.decode(-22905206348333L, table), counterValue + items.size());
            this.user = null;
            this.iterator = null;
            this.label = 5;
            counterDao.getClass();
            DatabaseTask databaseTask = new DatabaseTask(0, counterDao, counter);
            // The write runs inside a transaction (true); label 5 lets the resume finish without
            // touching anything else.
            if (CoroutinesRoom.execute((RoomDatabase) counterDao.database, true, databaseTask, this) == suspended) {
                return suspended;
            }
        } catch (Exception e) {
            // Any Exception from the fetch, query, publish or write is reported here rather than
            // rethrown, so a failed run may have published some presets without updating the
            // counter.
            CodeUtils.reportException(e, e);
        }
        return Unit.INSTANCE;
    }
}
