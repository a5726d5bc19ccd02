package app.super16.tasks;

import app.collect.DelegateAdapter;
import collect.SelectionCallback;
import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;
import java.util.List;
import kotlin.coroutines.Continuation;
import presets.FilterItem;

// Variant 0 serves the camera activity, any other variant the editor activity.
public final class ListObserverCoroutine extends m4.i implements t4.d_2 {
    public FilterItem items;
    public List old;
    public final int variant;
    public final h.j_2 host;

    public ListObserverCoroutine(h.j_2 cameraPopup, Continuation continuation, int variant) {
        super(3, continuation);
        this.variant = variant;
        this.host = cameraPopup;
    }

    @Override
    public final Object b(Object obj, Object obj2, Object obj3) {
        int variant = this.variant;
        FilterItem filterItem = (FilterItem) obj;
        List list = (List) obj2;
        Continuation continuation = (Continuation) obj3;
        switch (variant) {
            case 0: {
                ListObserverCoroutine coroutine = new ListObserverCoroutine((Super16CameraActivity) host, continuation, 0);
                // The items and old fields are only set here, and invokeSuspend reads them
                // straight from the fields.
                coroutine.items = filterItem;
                coroutine.old = list;
                return coroutine.invokeSuspend(g4.s_2.a);
            }
            default: {
                ListObserverCoroutine coroutine = new ListObserverCoroutine((Super16EditorActivity) host, continuation, 1);
                coroutine.items = filterItem;
                coroutine.old = list;
                return coroutine.invokeSuspend(g4.s_2.a);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g4.s_2 result = null;
        g4.s_2 unit = g4.s_2.a;
        h.j_2 host = this.host;
        switch (variant) {
            case 0: {
                l4.a_2 coroutineSingletons = l4.a_2.COROUTINE_SUSPENDED;
                i1.e_2.C(obj);
                FilterItem filterItem = this.items;
                List list = this.old;
                Super16CameraActivity activity = (Super16CameraActivity) host;
                DelegateAdapter delegateAdapter = activity.filterAdapter;
                // If the adapter is not set yet, the list is skipped and null is returned instead
                // of g4.s_2.a.
                if (delegateAdapter != null) {
                    // The adapter gets the new list together with a callback holding the activity
                    // and the selected item.
                    delegateAdapter.setItemsWithCallback(list, new SelectionCallback(5, activity, filterItem));
                    result = unit;
                }
                return result;
            }
            default: {
                l4.a_2 coroutineSingletons = l4.a_2.COROUTINE_SUSPENDED;
                i1.e_2.C(obj);
                FilterItem filterItem = this.items;
                List list = this.old;
                Super16EditorActivity activity = (Super16EditorActivity) host;
                DelegateAdapter delegateAdapter = activity.filterAdapter;
                // Same rule as the camera branch: if there is no adapter, nothing is applied and
                // null is returned.
                if (delegateAdapter != null) {
                    delegateAdapter.setItemsWithCallback(list, new SelectionCallback(9, activity, filterItem));
                    result = unit;
                }
                return result;
            }
        }
    }
}
