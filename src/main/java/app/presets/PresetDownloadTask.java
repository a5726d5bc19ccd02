/*
 * Finishes accepting an external preset and then tells a callback whether it worked. With no
 * signed-in user it stops silently. Otherwise it marks the item downloaded if needed. If the
 * preset names a filter, it fetches that filter and raises its download count. Success runs
 * CallbackTrueInvoker on the main dispatcher. A failure in the fetch or the count update is
 * recorded with Crashlytics and runs CallbackFalseInvoker. Other failures go to
 * CodeUtils.reportException. Labels 1 to 5 mark which suspending call a resume returns from.
 */
package app.presets;

import app.config.FilterRepository;
import app.config.SyncRepository;
import app.ralbero.PresetConfirmCallback;
import app.util.CodeUtils;

import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.pelnemex.super16.presets.ExternalPresetItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class PresetDownloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel repo;
    public final ExternalPresetItem item;
    /**
     * Held as Function1 but only ever a PresetConfirmCallback, since the constructor accepts
     * nothing else; that is why the invokers can cast it back.
     */
    public final Function1 callback;
    public int label;

    public PresetDownloadTask(Continuation continuation,
            AuthViewModel repo, ExternalPresetItem item, PresetConfirmCallback presetConfirmCallback) {
        super(2, continuation);
        this.repo = repo;
        this.item = item;
        this.callback = presetConfirmCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PresetDownloadTask(continuation, this.repo, this.item, (PresetConfirmCallback) this.callback);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PresetDownloadTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Read once; label is set before every suspending call, so this value selects where a
        // resume continues.
        int state = this.label;
        Function1 callbackFn = callback;
        ExternalPresetItem item = this.item;
        done: {
            Exception error;
            report: {
                // left when the preset was handled and the callback should confirm it
                succeeded: {
                    Exception failure;
                    // entered when the filter lookup or the download count update failed
                    failed: {
                        // left once the filter entity has been fetched
                        fetched: {
                            if (state != 0) {
                                if (state != 1) {
                                    if (state != 2) {
                                        if (state != 3) {
                                            // States 4 and 5 both resume after a callback
                                            // dispatch, so success means the task is done and
                                            // failure means it is reported.
                                            if (state != 4 && state != 5) {
                                                throw new IllegalStateException(i6.a_2.b(-21973198445101L, i6.a_2.a));
                                            }
                                            try {
                                                ResultKt.throwOnFailure(result);
                                                break done;
                                            } catch (Exception e) {
                                                error = e;
                                                break report;
                                            }
                                        }
                                        try {
                                            // State 3 resumes after incrementDownloadCount;
                                            // completing it counts as success.
                                            ResultKt.throwOnFailure(result);
                                            break succeeded;
                                        } catch (Exception e) {
                                            failure = e;
                                            break failed;
                                        }
                                    }
                                    try {
                                        // State 2 resumes with the fetched entity in result, which
                                        // the block after fetched reads.
                                        ResultKt.throwOnFailure(result);
                                        break fetched;
                                    } catch (Exception e) {
                                        failure = e;
                                        break failed;
                                    }
                                }
                                try {
                                    // State 1 resumes after setDownloaded, and a failure there is
                                    // reported without calling either invoker.
                                    ResultKt.throwOnFailure(result);
                                } catch (Exception e) {
                                    error = e;
                                    break report;
                                }
                            } else {
                                ResultKt.throwOnFailure(result);
                                try {
                                    // Without a signed-in user the task ends and the callback is
                                    // never called.
                                    if (this.repo.getFirebaseAuth().getCurrentUser() == null) {
                                        break done;
                                    }
                                    // Items already marked downloaded skip straight to the filter
                                    // lookup.
                                    if (!item.getDownloaded()) {
                                        SyncRepository syncRepository = SyncRepository.instance;
                                        String id = item.getId();
                                        this.label = 1;
                                        if (syncRepository.setDownloaded(id, this) == coroutineSingletons) {
                                            return coroutineSingletons;
                                        }
                                    }
                                } catch (Exception e) {
                                    error = e;
                                    break report;
                                }
                            }
                            try {
                                String filterId = item.getPreset().getFilterId();
                                // A preset with no filter id counts as success, and the filter
                                // repository is not touched.
                                if (filterId == null) {
                                    break succeeded;
                                }
                                try {
                                    SyncRepository syncRepository2 = SyncRepository.instance;
                                    this.label = 2;
                                    // result is overwritten so the entity reaches the fetched
                                    // block on an immediate return as well as on a resume through
                                    // state 2.
                                    result = syncRepository2.getFilter(filterId, this);
                                    if (result == coroutineSingletons) {
                                        return coroutineSingletons;
                                    }
                                } catch (Exception e) {
                                    failure = e;
                                    break failed;
                                }
                            } catch (Exception e) {
                                error = e;
                                break report;
                            }
                        }
                        try {
                            CustomFilterEntity customFilterEntity = (CustomFilterEntity) result;
                            FilterRepository filterRepository = FilterRepository.INSTANCE;
                            this.label = 3;
                            if (filterRepository.incrementDownloadCount(customFilterEntity, this) == coroutineSingletons) {
                                return coroutineSingletons;
                            }
                            break succeeded;
                        } catch (Exception e) {
                            failure = e;
                        }
                    }
                    try {
                        // Only the filter lookup and the count update lead here, and the user is
                        // told false on the main dispatcher.
                        FirebaseCrashlytics.getInstance().recordException(failure);
                        MainCoroutineDispatcher main = Dispatchers.getMain();
                        CallbackFalseInvoker falseInvoker = new CallbackFalseInvoker((PresetConfirmCallback) callbackFn, null);
                        this.label = 4;
                        if (BuildersKt.withContext(main, falseInvoker, this) == coroutineSingletons) {
                            return coroutineSingletons;
                        }
                        break done;
                    } catch (Exception e) {
                        error = e;
                        break report;
                    }
                }
                try {
                    MainCoroutineDispatcher main2 = Dispatchers.getMain();
                    CallbackTrueInvoker trueInvoker = new CallbackTrueInvoker((PresetConfirmCallback) callbackFn, null);
                    this.label = 5;
                    if (BuildersKt.withContext(main2, trueInvoker, this) == coroutineSingletons) {
                        return coroutineSingletons;
                    }
                    break done;
                } catch (Exception e) {
                    error = e;
                }
            }
            // Reached from setDownloaded, the user check, the filter id read or a failed callback
            // dispatch; no further callback runs after this.
            CodeUtils.reportException(error, error);
        }
        return Unit.INSTANCE;
    }
}
