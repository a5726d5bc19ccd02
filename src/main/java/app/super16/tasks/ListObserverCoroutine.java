/*
 * Three-argument coroutine body used as the transform of a flow combine. It receives the latest
 * transition and item list and hands the list to the host activity's adapter together with a
 * selection callback. The instance a caller builds serves only as a factory: invoke makes a new
 * instance per emission, fills items and old, and runs its body at once, which never suspends.
 * variant picks the host type and the adapter, either the camera's preset adapter or the editor's
 * filter adapter.
 */
package app.super16.tasks;

import app.collect.DelegateAdapter;
import collect.SelectionCallback;
import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;
import java.util.List;
import kotlin.coroutines.Continuation;
import app.presets.CameraTransition;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Variant 0 serves the camera activity, any other variant the editor activity.
public final class ListObserverCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Holds the transition from the latest emission. It is set only on instances made by invoke
     * and stays null on the factory instance.
     */
    public CameraTransition items;
    /**
     * Holds the item list from the latest emission, which is passed to the adapter unchanged.
     */
    public List old;
    public final int variant;
    /**
     * Cast to the camera activity for variant 0 and to the editor activity otherwise, so a
     * mismatched host throws ClassCastException.
     */
    public final Object host;

    public ListObserverCoroutine(Object cameraPopup, Continuation continuation, int variant) {
        super(3, continuation);
        this.variant = variant;
        this.host = cameraPopup;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments follow the combine call's order: transition first, list second,
        // continuation last. In the camera collector, for example, the transition flow comes first
        // and the filters flow second.
        int variant = this.variant;
        CameraTransition filterItem = (CameraTransition) obj;
        List list = (List) obj2;
        Continuation continuation = (Continuation) obj3;
        switch (variant) {
            case 0: {
                ListObserverCoroutine coroutine = new ListObserverCoroutine((Super16CameraActivity) host, continuation, 0);
                coroutine.items = filterItem;
                coroutine.old = list;
                return coroutine.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                // Any non-zero variant becomes 1 on the copy, which still takes this default
                // branch.
                ListObserverCoroutine coroutine = new ListObserverCoroutine((Super16EditorActivity) host, continuation, 1);
                coroutine.items = filterItem;
                coroutine.old = list;
                return coroutine.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit result = null;
        Unit unit = Unit.INSTANCE;
        Object host = this.host;
        switch (variant) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                CameraTransition filterItem = this.items;
                List list = this.old;
                Super16CameraActivity activity = (Super16CameraActivity) host;
                DelegateAdapter delegateAdapter = activity.getPresetAdapter();
                // If the adapter is not set yet, the list is skipped and null is returned instead
                // of Unit.
                if (delegateAdapter != null) {
                    // The adapter gets the new list together with a callback holding the activity
                    // and the transition to the selected item.
                    delegateAdapter.setItemsWithCallback(list, new SelectionCallback(5, activity, filterItem));
                    result = unit;
                }
                return result;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                CameraTransition filterItem = this.items;
                List list = this.old;
                Super16EditorActivity activity = (Super16EditorActivity) host;
                DelegateAdapter delegateAdapter = activity.getFilterAdapter();
                // As in the camera branch, a missing filter adapter skips the update and makes the
                // body return null.
                if (delegateAdapter != null) {
                    delegateAdapter.setItemsWithCallback(list, new SelectionCallback(9, activity, filterItem));
                    result = unit;
                }
                return result;
            }
        }
    }
}
