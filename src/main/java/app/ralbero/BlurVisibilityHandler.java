/*
 * Handles each blur-change emission for a popup by redrawing its blurred background. When the
 * popup's blurred layout is visible, it turns on auto refresh for the layout's renderer and
 * invalidates that renderer's page view. The emitted Boolean itself is never inspected.
 */
package app.ralbero;

import android.view.View;

import app.jallavo.JallaVoRenderer;

import com.pelnemex.super16.widget.blurbehind.BlurredConstraintLayout;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BlurVisibilityHandler extends SuspendLambda implements Function2<Object, Object, Object> {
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
        Boolean changed = (Boolean) value;
        // create ignores the emitted value, so every emission, true or false, runs the same
        // refresh.
        BlurVisibilityHandler blurVisibilityHandler = (BlurVisibilityHandler) create(changed, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded; the handler never suspends and always reports
        // Unit.
        blurVisibilityHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        BlurredConstraintLayout blurredConstraintLayout = this.this$0.getBinding().getBlurredLayout();
        // Visibility 0 is View.VISIBLE, so a hidden or gone layout is left untouched; a null
        // drawable or page view skips the remaining steps.
        if (blurredConstraintLayout.getVisibility() == 0) {
            JallaVoRenderer jallaVoRenderer = blurredConstraintLayout.getDrawable();
            if (jallaVoRenderer != null) {
                jallaVoRenderer.setAutoRefresh(true);
                View view = jallaVoRenderer.getPageView();
                if (view != null) {
                    view.invalidate();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
