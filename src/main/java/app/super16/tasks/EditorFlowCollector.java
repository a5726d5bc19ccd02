/*
 * Collects PurchaseManager.accessState for the editor activity through
 * CollectorDefaults.launchCollector. EditorStateDispatcher is passed as the handler for BlockState
 * values, which it posts to the view. EditorErrorHandler, which takes a Throwable and marks the
 * editor BLOCKED, is passed alongside it. The coroutine suspends once in that call and completes
 * with Unit.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import app.player.BlockState;
import app.player.PurchaseManager;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class EditorFlowCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Super16EditorActivity activity;
    public int label;

    public EditorFlowCollector(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The scope argument is not stored, because only the activity is needed.
        return new EditorFlowCollector(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EditorFlowCollector) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                Flow<BlockState> accessState = PurchaseManager.accessState;
                EditorErrorHandler errorHandler = new EditorErrorHandler(this.activity, null);
                EditorStateDispatcher stateDispatcher = new EditorStateDispatcher(this.activity, null);
                this.label = 1;
                // Both handlers are created fresh with a null continuation. If the call suspends,
                // the body resumes at label 1 and only checks for failure.
                Object collected = CollectorDefaults.launchCollector(accessState, errorHandler, stateDispatcher, this, 2);
                if (collected == coroutineSingletons) return coroutineSingletons;
                break;

            case 1:
                ResultKt.throwOnFailure(result);
                break;

            default:
                // Reached only if invokeSuspend is entered with a label other than 0 or 1.
                throw new IllegalStateException(i6.a_2.b(-156882416179757L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
