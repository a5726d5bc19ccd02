/*
 * Saves a user through SyncRepository and then calls M(Boolean.TRUE) on repo.coroutineScope cast
 * to N5.t_2. When deleteRemote is false it simply saves the user (label 4). When it is true it
 * first waits on Q5.i0.k with the flow from SyncRepository.observeUser (label 1) and then saves
 * (label 2). If that lookup or save fails, the save is tried once more (label 3), except for a
 * CancellationException. Any failure that reaches report goes to CodeUtils.reportException, and
 * then M is not called.
 */
package app.presets;

import app.config.SyncRepository;
import app.util.CodeUtils;

import com.pelnemex.super16.data.entities.UserEntity;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UserRemovalTask extends SuspendLambda implements Function2 {
    public final boolean deleteRemote;
    public final UserEntity user;
    public final PresetRepository repo;
    public int label;

    public UserRemovalTask(Continuation continuation, boolean deleteRemote,
        UserEntity user, PresetRepository repo) {
        super(2, continuation);
        this.deleteRemote = deleteRemote;
        this.user = user;
        this.repo = repo;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserRemovalTask(continuation, this.deleteRemote, this.user, this.repo);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UserRemovalTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int state = this.label;
        Exception error;
        report: {
            // left once the user has been saved
            saved: {
                Exception syncFailure;
                // entered when the remote lookup or the first save failed
                recover: {
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                // States 3 and 4 resume after the retry save or the direct save,
                                // so a failure here cannot be retried.
                                if (state != 3 && state != 4) {
                                    throw new IllegalStateException(i6.a_2.b(-26143611689517L, i6.a_2.a));
                                }
                                try {
                                    i1.e_2.C(result);
                                    break saved;
                                } catch (Exception e) {
                                    error = e;
                                    break report;
                                }
                            }
                            try {
                                // State 2 resumes after the save that follows the lookup; a
                                // failure here falls back to the retry.
                                i1.e_2.C(result);
                                break saved;
                            } catch (Exception e) {
                                syncFailure = e;
                                break recover;
                            }
                        }
                        try {
                            // State 1 resumes after Q5.i0.k; on success control falls through to
                            // the save at label 2.
                            i1.e_2.C(result);
                        } catch (Exception e) {
                            syncFailure = e;
                            break recover;
                        }
                    } else {
                        i1.e_2.C(result);
                        try {
                            // With deleteRemote false the user is saved directly, with no lookup
                            // and no retry.
                            if (!this.deleteRemote) {
                                SyncRepository syncRepository = SyncRepository.instance;
                                UserEntity user = this.user;
                                this.label = 4;
                                if (syncRepository.saveUser(user, this) == coroutineSingletons) {
                                    return coroutineSingletons;
                                }
                                break saved;
                            }
                            try {
                                Q5.U_2 userFlow = SyncRepository.observeUser(this.user.getId());
                                this.label = 1;
                                if (Q5.i0.k(userFlow, this) == coroutineSingletons) {
                                    return coroutineSingletons;
                                }
                            } catch (Exception e) {
                                syncFailure = e;
                                break recover;
                            }
                        } catch (Exception e) {
                            error = e;
                            break report;
                        }
                    }
                    // Reached after the lookup completes, either at once or through state 1.
                    try {
                        SyncRepository syncRepository2 = SyncRepository.instance;
                        UserEntity user2 = this.user;
                        this.label = 2;
                        if (syncRepository2.saveUser(user2, this) == coroutineSingletons) {
                            return coroutineSingletons;
                        }
                        break saved;
                    } catch (Exception e) {
                        syncFailure = e;
                    }
                }
                try {
                    // Cancellation is not retried: the throw is caught below and sent to report,
                    // so reportException also sees it.
                    if (syncFailure instanceof CancellationException) {
                        throw syncFailure;
                    }
                    SyncRepository syncRepository3 = SyncRepository.instance;
                    UserEntity user3 = this.user;
                    this.label = 3;
                    if (syncRepository3.saveUser(user3, this) == coroutineSingletons) {
                        return coroutineSingletons;
                    }
                } catch (Exception e) {
                    error = e;
                    break report;
                }
            }
            try {
                ((N5.t_2) this.repo.coroutineScope).M(Boolean.TRUE);
                return Unit.INSTANCE;
            } catch (Exception e) {
                error = e;
            }
        }
        // Any failure ends here, and the task still returns Unit.
        CodeUtils.reportException(error, error);
        return Unit.INSTANCE;
    }
}
