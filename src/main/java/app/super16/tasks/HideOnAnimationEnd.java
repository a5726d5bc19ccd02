/*
 * An animator listener for an EditorPopup that, when the animation ends, looks up one view by a
 * fixed resource id and passes it to h0_2.hide. The start, repeat and cancel callbacks are empty.
 */
package app.super16.tasks;

import android.animation.Animator;
import android.view.View;

import androidx.datastore.preferences.protobuf.h0_2;

public final class HideOnAnimationEnd implements Animator.AnimatorListener {
    public final EditorPopup fragment;

    public HideOnAnimationEnd(EditorPopup editorPopup) {
        this.fragment = editorPopup;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // An Android Animator reports end after cancel as well, so this also runs for a cancelled
        // animation. A lookup that finds nothing returns null, and the view is then left alone.
        View viewH = this.fragment.findViewById(2131362302);
        if (viewH != null) {
            h0_2.hide(viewH);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
