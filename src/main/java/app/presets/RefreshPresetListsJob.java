/*
 * Coroutine job that saves four preset lists for an AuthViewModel and then records when that
 * happened. It first awaits SyncRepository.flushPending, then calls saveHashedPresets once per
 * list with a fixed pairing of sort order and filter, and finally hands a PresetLoadingState
 * stamped with the current time to the preset loading state DAO. Steps run strictly in order, each
 * awaited before the next, and label records which step a suspension paused on.
 */
package app.presets;

import app.config.SyncRepository;
import app.core.DatabaseTask;
import app.core.PresetLoadingStateDao;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import app.core2.ResultUtils;

import com.pelnemex.super16.data.dao.FilterState;
import com.pelnemex.super16.data.dao.SortState;
import com.pelnemex.super16.data.entities.PresetLoadingState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class RefreshPresetListsJob extends SuspendLambda implements Function1<Object, Object> {
    /**
     * 0 is a fresh start, and 1 to 6 each mean the matching step's call has returned; any other
     * value throws.
     */
    public int label;
    /**
     * Liked and newest lists are saved with FilterState.ALL, the two filtered lists with
     * WITH_USER_FILTERS; liked lists pair with LIKES_DESC and newest ones with CREATED_AT_DESC.
     */
    public final List likedPresets;
    public final List newestPresets;
    public final List likedFilteredPresets;
    public final List newestFilteredPresets;
    public final AuthViewModel owner;

    public RefreshPresetListsJob(List likedPresets, List newestPresets, List likedFilteredPresets, List newestFilteredPresets, AuthViewModel owner, Continuation continuation) {
        super(1, continuation);
        this.likedPresets = likedPresets;
        this.newestPresets = newestPresets;
        this.likedFilteredPresets = likedFilteredPresets;
        this.newestFilteredPresets = newestFilteredPresets;
        this.owner = owner;
    }

    /**
     * Copies all four lists and the owner into a new instance whose label starts at 0, so each
     * invocation runs every step from the flush.
     */
    @Override
    public final Continuation create(Continuation continuation) {
        return new RefreshPresetListsJob(this.likedPresets, this.newestPresets, this.likedFilteredPresets, this.newestFilteredPresets, this.owner, continuation);
    }

    @Override
    public final Object invoke(Object value) {
        return ((RefreshPresetListsJob) create((Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object actual) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Each step resumes at the save that follows the one that suspended
        saveLoadingState: {
            saveNewestFiltered: {
                saveLikedFiltered: {
                    saveNewest: {
                        // The switch jumps to the code after the labelled block matching the
                        // finished step. For example, resuming with label 3 after the newest list
                        // was saved breaks out of saveLikedFiltered and continues with the liked
                        // filtered save, which sets label 4; labels 0 and 1 leave the switch into
                        // the first save.
                        switch (this.label) {
                            case 0: {
                                ResultUtils.throwOnFailure(actual);
                                SyncRepository instance = SyncRepository.instance;
                                this.label = 1;
                                if (instance.flushPending(this) == suspended) {
                                    return suspended;
                                }
                                break;
                            }
                            case 1:
                                ResultUtils.throwOnFailure(actual);
                                break;
                            case 2:
                                ResultUtils.throwOnFailure(actual);
                                break saveNewest;
                            case 3:
                                ResultUtils.throwOnFailure(actual);
                                break saveLikedFiltered;
                            case 4:
                                ResultUtils.throwOnFailure(actual);
                                break saveNewestFiltered;
                            case 5:
                                ResultUtils.throwOnFailure(actual);
                                break saveLoadingState;
                            case 6:
                                ResultUtils.throwOnFailure(actual);
                                return Unit.INSTANCE;
                            default:
                                throw new IllegalStateException(i6.a_2.b(-9423304006189L, i6.a_2.a));
                        }
                        SyncRepository instance = SyncRepository.instance;
                        SortState sort = SortState.LIKES_DESC;
                        FilterState filter = FilterState.ALL;
                        this.label = 2;
                        // Passing this as the continuation lets a suspended save resume this job
                        // at label 2.
                        if (instance.saveHashedPresets(this.likedPresets, sort, filter, this) == suspended) {
                            return suspended;
                        }
                    }
                    SyncRepository instance2 = SyncRepository.instance;
                    SortState sort2 = SortState.CREATED_AT_DESC;
                    FilterState filter2 = FilterState.ALL;
                    this.label = 3;
                    if (instance2.saveHashedPresets(this.newestPresets, sort2, filter2, this) == suspended) {
                        return suspended;
                    }
                }
                SyncRepository instance3 = SyncRepository.instance;
                SortState sort3 = SortState.LIKES_DESC;
                FilterState filter3 = FilterState.WITH_USER_FILTERS;
                this.label = 4;
                if (instance3.saveHashedPresets(this.likedFilteredPresets, sort3, filter3, this) == suspended) {
                    return suspended;
                }
            }
            SyncRepository instance4 = SyncRepository.instance;
            SortState sort4 = SortState.CREATED_AT_DESC;
            FilterState withUserFilters = FilterState.WITH_USER_FILTERS;
            this.label = 5;
            if (instance4.saveHashedPresets(this.newestFilteredPresets, sort4, withUserFilters, this) == suspended) {
                return suspended;
            }
        }

        // The timestamp is written only after all four saves have returned, so an exception from
        // any earlier step ends the job before this write; PresetCollector mode 1 compares against
        // this time to decide expiry.
        PresetLoadingStateDao dao = this.owner.getDatabase().presetLoadingStateDao();
        PresetLoadingState presetLoadingState = new PresetLoadingState(0L, System.currentTimeMillis());
        this.label = 6;
        DatabaseTask task = new DatabaseTask(13, dao, presetLoadingState);
        // The true argument asks Room to run the task inside a transaction; on suspension the job
        // resumes at label 6 and returns Unit.
        if (CoroutinesRoom.execute((RoomDatabase) dao.database, true, task, this) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
