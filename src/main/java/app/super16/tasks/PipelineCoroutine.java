/*
 * Launches a collection of PurchaseManager.priceState, the same shared price flow that
 * EditorLaunchCoroutine watches, on behalf of an adapter view holder and an EditorPopup. The
 * per-value handler is an EditorInfoUpdater built from this coroutine's scope, the view holder and
 * the popup. invoke hands the CoroutineScope to create, which stores it in scope before
 * invokeSuspend reads it. invokeSuspend then either starts the collection or completes after
 * resuming.
 */
package app.super16.tasks;

import app.collect.CollectorDefaults;
import kotlinx.coroutines.CoroutineScope;
import app.core2.ResultUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.functions.BinaryFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.player.PurchaseManager;
import app.strings.StringTable;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class PipelineCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public int state;
    /**
     * The CoroutineScope captured in create. It is null until create runs, and the cast in
     * invokeSuspend relies on it being a CoroutineScope.
     */
    public Object scope;
    public final AdapterDelegateViewBindingViewHolder project;
    public final EditorPopup options;

    public PipelineCoroutine(AdapterDelegateViewBindingViewHolder project, EditorPopup options, Continuation continuation) {
        super(2, continuation);
        this.project = project;
        this.options = options;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PipelineCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // project and options are carried over unchanged, and the new instance starts at state 0.
        PipelineCoroutine pipelineCoroutine = new PipelineCoroutine(this.project, this.options, continuation);
        pipelineCoroutine.scope = obj;
        return pipelineCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(StringTable.decode(-3960105605677L, StringTable.key));
            }
            ResultUtils.throwOnFailure(obj);
        } else {
            ResultUtils.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            MutableStateFlow priceFlow = PurchaseManager.priceState;
            EditorPopup editorPopup = this.options;
            AdapterDelegateViewBindingViewHolder delegateViewHolder = this.project;
            Function2 editorInfoUpdater = 
                            new EditorInfoUpdater(coroutineScope, delegateViewHolder, editorPopup);
            // Set before launching so that a resume after suspension goes to the state-1 branch
            // and does not launch a second collector.
            this.state = 1;
            if (CollectorDefaults.launchCollector(priceFlow, null, editorInfoUpdater, this, 3) == coroutineSingletons) {
                return coroutineSingletons;
            }
        }
        return Unit.INSTANCE;
    }
}
