/*
 * Launches collection of PurchaseManager.priceState, a shared price flow, for the camera activity.
 * The per-value handler comes from StatusTextUpdater.collector, using this coroutine's scope and
 * the activity. invoke passes the CoroutineScope to create, which stores it in scope, and
 * invokeSuspend reads it back on the first run. Because of this, create must run before
 * invokeSuspend.
 */
package app.super16.tasks;

import kotlin.jvm.functions.Function2;
import app.collect.CollectorDefaults;
import kotlinx.coroutines.CoroutineScope;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.Flow;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.player.PurchaseManager;
import app.strings.StringTable;
import com.pelnemex.super16.ui.Super16CameraActivity;
import kotlin.coroutines.Continuation;

public final class EditorLaunchCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int state;
    /**
     * The CoroutineScope received by create. It stays null on instances built only through the
     * constructor, and invokeSuspend casts it back to CoroutineScope.
     */
    public Object scope;
    public final Super16CameraActivity activity;

    public EditorLaunchCoroutine(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EditorLaunchCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EditorLaunchCoroutine editorLaunchCoroutine = new EditorLaunchCoroutine(this.activity, continuation);
        // Without this store, invokeSuspend would pass a null scope to
        // StatusTextUpdater.collector.
        editorLaunchCoroutine.scope = obj;
        return editorLaunchCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.decode(-154537364036141L, StringTable.key));
            }
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            Flow priceFlow = PurchaseManager.priceState;
            Function2 updater = StatusTextUpdater.collector(coroutineScope, this.activity);
            // Recorded before the possibly suspending call so that a resume takes the state-1
            // branch, which only checks the result and returns Unit.
            this.state = 1;
            if (CollectorDefaults.launchCollector(priceFlow, null, updater, this, 3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return Unit.INSTANCE;
    }
}
