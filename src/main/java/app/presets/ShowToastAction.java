/*
 * Suspend lambda that shows a short toast with a message from StringTable, using the context from
 * AppContextProvider, and completes with Unit without suspending.
 */
package app.presets;

import android.widget.Toast;

import com.pelnemex.super16.Super16App;

import app.context.AppContextProvider;
import app.core2.ResultUtils;
import app.strings.StringTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowToastAction extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arguments to create are dropped; the toast reads no captured state.
        return new ShowToastAction(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowToastAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);

        Super16App app = Super16App.instance;
        // Duration 0 is Toast.LENGTH_SHORT. Toast.makeText needs a thread with a Looper, such as
        // the main thread, so this lambda must be started on one.
        Toast.makeText(AppContextProvider.getContext(), StringTable.get(-18756267940397L, StringTable.STRINGS), 0).show();
        return Unit.INSTANCE;
    }

    public ShowToastAction(int i, Continuation continuation) {
        super(i, continuation);
    }
}
