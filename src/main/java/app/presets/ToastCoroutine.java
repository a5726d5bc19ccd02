/*
 * Shows a short toast with a fixed message from the string table, using the application context.
 * PublishedPresetsSync runs it on the main dispatcher when the publish limit would be exceeded.
 */
package app.presets;

import android.widget.Toast;

import app.scheduling.AppContextHolder;
import com.pelnemex.super16.Super16App;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.functions.BinaryFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.strings.StringTable;

public final class ToastCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    /**
     * The caller supplies the arity; create always uses 2, matching a scope plus continuation.
     */
    public ToastCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToastCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ToastCoroutine toastCoroutine = (ToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        toastCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Super16App app = Super16App.instance;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(AppContextHolder.getContext(), StringTable.decode(-23914523662893L, StringTable.table), 0).show();
        return Unit.INSTANCE;
    }
}
