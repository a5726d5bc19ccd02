/*
 * Links a popup's view pager, adapter and page indicator to the purchase state. It collects
 * PurchaseManager.stateFlow and hands each value to a PagerSwipeCoroutine built from those parts.
 * invoke builds a fresh instance holding the same pager, popup, adapter and indicator and runs it.
 * invokeSuspend has two steps: state 0 starts collection with this object as the continuation, and
 * state 1 handles the resume after a suspension.
 */
package app.super16.tasks;

import androidx.viewpager2.widget.ViewPager2;

import com.rd.PageIndicatorView2;

import app.collect.CollectorDefaults;
import app.collect.DelegateAdapter;
import app.player.PurchaseManager;
import app.core2.ResultUtils;
import app.strings.StringTable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function2;

public final class PagerIndicatorSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorPopup fragment;
    /**
     * Despite its name, this holds the DelegateAdapter passed in, not a flow. It is forwarded to
     * PagerSwipeCoroutine unchanged.
     */
    public final DelegateAdapter flow;
    public final PageIndicatorView2 indicator;
    public final ViewPager2 pager;
    /**
     * 0 until launchCollector has been called, 1 afterwards. Other values lead to the error
     * branch.
     */
    public int state;

    public PagerIndicatorSync(ViewPager2 viewPager2, EditorPopup editorPopup, DelegateAdapter delegateAdapter, PageIndicatorView2 pageIndicatorView2, Continuation continuation) {
        super(2, continuation);
        this.pager = viewPager2;
        this.fragment = editorPopup;
        this.flow = delegateAdapter;
        this.indicator = pageIndicatorView2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DelegateAdapter delegateAdapter = this.flow;
        PageIndicatorView2 pageIndicatorView2 = this.indicator;
        // The constructor takes its arguments in the order pager, popup, adapter, indicator, and
        // the copy keeps that order.
        return new PagerIndicatorSync(this.pager, this.fragment, delegateAdapter, pageIndicatorView2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PagerIndicatorSync) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.state) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                MutableStateFlow stateFlow = PurchaseManager.stateFlow;
                ViewPager2 viewPager2 = this.pager;
                // Built with a null continuation. The collector is given this object as the
                // per-value handler, and the collected values are not examined here.
                PagerSwipeCoroutine pagerSwipeCoroutine = new PagerSwipeCoroutine(viewPager2, this.fragment, this.flow, this.indicator, null);
                // Assigned before the call so a suspended launchCollector resumes into case 1.
                this.state = 1;
                // The null and 3 arguments are passed as given. A COROUTINE_SUSPENDED result makes
                // this task return the same marker so its caller stops until it is resumed.
                if (CollectorDefaults.launchCollector(stateFlow, null, pagerSwipeCoroutine, this, 3) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // After resumption the result is only checked for failure. The task then returns
                // Unit.
                ResultUtils.throwOnFailure(obj);
                break;
            default:
                // Any state other than 0 or 1 throws IllegalStateException with a message from the
                // string table.
                String b = StringTable.decode(-162809471048237L, StringTable.table);
                throw new IllegalStateException(b);
        }
        return Unit.INSTANCE;
    }
}
