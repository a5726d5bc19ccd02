/*
 * Collector step that copies each TextState's text into titleText of the view reached through
 * owner.getVb2(). create stores the emitted value, and invokeSuspend casts and applies it; the
 * block never suspends.
 */
package app.super16.tasks;

import app.engine.TextState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TextUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilterImportFragment owner;

    public TextUpdateCollector(FilterImportFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        ((TextUpdateCollector) create((Object) (TextState) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public Object value;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        TextUpdateCollector collector = new TextUpdateCollector(owner, continuation);
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        TextState state = (TextState) this.value;
        // A null value passes the casts but throws NullPointerException on getText().
        owner.getVb2().titleText.setText(state.getText());
        return Unit.INSTANCE;
    }
}
