/*
 * Suspend lambda that writes each received String into the FilterImportFragment's textView; create
 * stores the string in the text field and invokeSuspend applies it without suspending.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TextUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object text;
    public final FilterImportFragment this$0;

    public TextUpdateLambda(FilterImportFragment filterImportFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = filterImportFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to String, so a value of another type fails here; create then
        // binds it to a new instance.
        return ((TextUpdateLambda) create((String) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        TextUpdateLambda textUpdateLambda = new TextUpdateLambda(this.this$0, continuation);
        textUpdateLambda.text = obj;
        return textUpdateLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // A failed resume value has already been rethrown above, so the text is only set on a
        // successful run.
        this.this$0.getVb2().textView.setText((String) this.text);
        return Unit.INSTANCE;
    }
}
