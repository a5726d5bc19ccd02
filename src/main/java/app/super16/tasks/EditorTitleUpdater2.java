/*
 * Writes one price-text string into the editor's title bar through binding.titleInfo.titleText.
 * The body never suspends, so invoke runs it directly and returns Unit.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EditorTitleUpdater2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object title;
    public final Super16EditorActivity activity;

    public EditorTitleUpdater2(Super16EditorActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object title, Continuation continuation) {
        EditorTitleUpdater2 updater = new EditorTitleUpdater2(this.activity, continuation);
        // Stored untyped here and cast back to String in invokeSuspend.
        updater.title = title;
        return updater;
    }

    @Override
    public final Object invoke(Object title, Object continuation) {
        EditorTitleUpdater2 updater = (EditorTitleUpdater2) create((String) title, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String str = (String) this.title;
        // The string is set as given, without any change or check.
        this.activity.getBinding().titleInfo.titleText.setText(str);
        return Unit.INSTANCE;
    }
}
