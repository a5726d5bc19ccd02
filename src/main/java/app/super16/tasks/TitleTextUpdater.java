/*
 * Writes each string it is invoked with into the camera binding's textSubtitle view. Every invoke
 * creates a new instance holding that string as text and runs it at once, so the instance passed
 * to a collector serves only as a template.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import app.core2.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Sets the camera title text to each string that comes from cameraHandler.lensName.
 */
public final class TitleTextUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Super16CameraActivity activity;
    /**
     * The value for this run. It is set by create and read once by invokeSuspend.
     */
    public Object text;

    public TitleTextUpdater(Super16CameraActivity super16CameraActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = super16CameraActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TitleTextUpdater titleTextUpdater = new TitleTextUpdater(this.activity, continuation);
        // The incoming value is stored on the new instance, not on the template, so concurrent
        // values do not overwrite each other.
        titleTextUpdater.text = obj;
        return titleTextUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any value other than a String, except null, fails this cast with ClassCastException
        // before any view is touched.
        return ((TitleTextUpdater) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // textSubtitle is the view that gets updated, so a maintainer changing the displayed lens
        // name should look at that view.
        String t = (String) this.text;
        this.activity.getBinding().textSubtitle.setText(t);
        return Unit.INSTANCE;
    }
}
