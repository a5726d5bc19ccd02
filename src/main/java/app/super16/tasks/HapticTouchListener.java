/*
 * Gives haptic feedback when a view is pressed and again when the press ends or is cancelled, but
 * only while AppUtils.initialized is false and the view is non-null. kind selects a switch branch.
 * Every branch, including the default for any other value, runs the same two checks, so the
 * behaviour does not depend on kind. onTouch always returns false, so the event is not consumed
 * and the view's own touch handling still runs.
 */
package app.super16.tasks;

import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.collections.CollectionsKt;

public final class HapticTouchListener implements View.OnTouchListener {
    /**
     * Branch selector fixed at construction. Values 0 to 3 have their own cases, and any other
     * value takes the default.
     */
    public final int kind;

    public HapticTouchListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        String str;
        String str2;
        switch (this.kind) {
            case 0:
                // Action 0 is MotionEvent.ACTION_DOWN. Feedback constant 4 is requested with flag
                // 2.
                if (motionEvent.getAction() == 0 && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                }
                // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, so one touch produces two
                // pulses: one on press and one on release or cancel. Move events (action 2) match
                // neither check and give no feedback.
                if (CollectionsKt.listOf(new Integer[]{1, 3}).contains(motionEvent.getAction()) && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                    break;
                }
                break;
            case 1:
                if (motionEvent.getAction() == 0 && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                }
                if (CollectionsKt.listOf(new Integer[]{1, 3}).contains(motionEvent.getAction()) && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                    break;
                }
                break;
            case 2:
                if (motionEvent.getAction() == 0 && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                }
                if (CollectionsKt.listOf(new Integer[]{1, 3}).contains(motionEvent.getAction()) && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                    break;
                }
                break;
            case 3:
                str = Super16CameraActivity.TAG;
                if (motionEvent.getAction() == 0 && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                }
                if (CollectionsKt.listOf(new Integer[]{1, 3}).contains(motionEvent.getAction()) && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                    break;
                }
                break;
            default:
                str2 = Super16EditorActivity.LOG_TAG;
                if (motionEvent.getAction() == 0 && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                }
                if (CollectionsKt.listOf(new Integer[]{1, 3}).contains(motionEvent.getAction()) && !AppUtils.initialized && view != null) {
                    view.performHapticFeedback(4, 2);
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so click and long-click listeners on the
        // same view still fire.
        return false;
    }
}
