/*
 * MotionLayout transition listener that acts only when a transition completes: it calls
 * requestLayout on views of the activity it was built with. The started, change and trigger
 * callbacks are empty.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;

// Kind 0 re-lays out the camera activity's views, any other kind the editor's.
public final class LayoutRefresher implements MotionLayout.TransitionListener {
    public final int kind;
    /**
     * Must be a Super16CameraActivity when kind is 0 and a Super16EditorActivity otherwise. The
     * cast in onTransitionCompleted throws ClassCastException on a mismatch.
     */
    public final androidx.appcompat.app.AppCompatActivity target;

    public LayoutRefresher(androidx.appcompat.app.AppCompatActivity activityContext, int kind) {
        this.kind = kind;
        this.target = activityContext;
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    // The views are laid out again once the panel's transition has finished.
    @Override
    public final void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        androidx.appcompat.app.AppCompatActivity target = this.target;
        switch (kind) {
            case 0: {
                String tag = Super16CameraActivity.TAG;
                Super16CameraActivity activity = (Super16CameraActivity) target;
                // requestLayout only schedules a new layout pass, so the surface view, control
                // layout and info layout are measured and placed again on the next pass rather
                // than at once.
                activity.getBinding().surfaceView.requestLayout();
                activity.getBinding().layoutControls.requestLayout();
                activity.getBinding().layoutInfo.requestLayout();
                return;
            }
            default: {
                String tag = Super16EditorActivity.TAG;
                ((Super16EditorActivity) target).getBinding().previewContainer.requestLayout();
                return;
            }
        }
    }
}
