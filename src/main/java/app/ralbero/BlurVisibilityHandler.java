package app.ralbero;

import android.view.View;

import app.jallavo.JallaVoRenderer;

import com.pelnemex.super16.widget.blurbehind.BlurredConstraintLayout;

import kotlin.coroutines.Continuation;

/**
 * Handler for blurChanges emissions. It refreshes the blur drawable while the blurred layout is on
 * screen.
 */
public final class BlurVisibilityHandler extends m4.i implements t4.c_2 {
    public final PresetsPopupBase this$0;

    public BlurVisibilityHandler(PresetsPopupBase presetsPopupBase, Continuation continuation) {
        super(2, continuation);
        this.this$0 = presetsPopupBase;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BlurVisibilityHandler(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The Boolean is only cast, never read, so every emission triggers the same refresh. A
        // non-Boolean throws ClassCastException.
        Boolean changed = (Boolean) value;
        BlurVisibilityHandler blurVisibilityHandler = (BlurVisibilityHandler) create(changed, (Continuation) completion);
        g4.s_2 unit = g4.s_2.a;
        blurVisibilityHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l4.a_2 coroutine_suspended = l4.a_2.COROUTINE_SUSPENDED;
        i1.e_2.C(result);
        BlurredConstraintLayout blurredConstraintLayout = this.this$0.getBinding().blurredLayout;
        // 0 is View.VISIBLE, so a hidden or gone layout is left alone. A null drawable or pageView
        // skips only the step it guards.
        if (blurredConstraintLayout.getVisibility() == 0) {
            JallaVoRenderer jallaVoRenderer = blurredConstraintLayout.drawable;
            if (jallaVoRenderer != null) {
                // This is turned on before invalidate, so the redraw that invalidate schedules
                // already sees autoRefresh set.
                jallaVoRenderer.autoRefresh = true;
                View view = jallaVoRenderer.pageView;
                if (view != null) {
                    view.invalidate();
                }
            }
        }
        return g4.s_2.a;
    }
}
