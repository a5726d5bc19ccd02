/*
 * Shows PurchaseManager.priceText in the editor. The flow is handed to
 * CollectorDefaults.launchCollector with EditorTitleUpdater2, which writes each string into the
 * title bar. The coroutine suspends once in that call and completes with Unit when it returns.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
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

public final class EditorTitleCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Super16EditorActivity activity;
    public int label;

    public EditorTitleCollector(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored.
        return new EditorTitleCollector(activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EditorTitleCollector) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                Flow<String> flow = PurchaseManager.priceText;
                EditorTitleUpdater2 titleUpdater = new EditorTitleUpdater2(activity, null);
                this.label = 1;
                // Unlike EditorFlowCollector, no Throwable handler is passed here. If the call
                // suspends, the body resumes at label 1 and only checks for failure.
                Object launched = CollectorDefaults.launchCollector(flow, null, titleUpdater, this, 3);
                if (launched == coroutineSingletons) return coroutineSingletons;
                break;

            case 1:
                ResultKt.throwOnFailure(result);
                break;

            default:
                // Reached only if invokeSuspend is entered with a label other than 0 or 1.
                throw new IllegalStateException(i6.a_2.b(-115689384843821L, i6.a_2.a));
        }
        return Unit.INSTANCE;
    }
}
