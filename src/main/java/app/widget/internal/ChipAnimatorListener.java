/*
 * Animator listener that, when a chip's animation ends, reports the chip's current checked state
 * through CheckableChipView.notifyChecked; start, repeat and cancel are ignored.
 */
package app.widget.internal;

import android.animation.Animator;

import kotlin.jvm.functions.Function0;

import com.pelnemex.super16.widget.CheckableChipView;

public final class ChipAnimatorListener implements Animator.AnimatorListener {
    public final CheckableChipView chip;
    public final Function0 onEnd;

    public ChipAnimatorListener(CheckableChipView chip) {
        this.chip = chip;
        this.onEnd = null;
    }

    @Override public void onAnimationStart(Animator animation) {}
    @Override public void onAnimationRepeat(Animator animation) {}
    @Override public void onAnimationCancel(Animator animation) {}
    /**
     * This also runs after a cancel, since the framework calls onAnimationEnd after
     * onAnimationCancel.
     */
    @Override public void onAnimationEnd(Animator animation) {
        CheckableChipView.notifyChecked(chip, chip.checked);
        if (onEnd != null) {
            onEnd.invoke();
        }
    }
}
