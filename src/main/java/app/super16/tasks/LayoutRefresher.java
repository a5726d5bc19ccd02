package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;
import task.TaskAction;

// Kind 0 re-lays out the camera activity's views, any other kind the editor's.
public final class LayoutRefresher implements TaskAction {
    public final int kind;
    public final h.j_2 target;

    public LayoutRefresher(h.j_2 activityContext, int kind) {
        this.kind = kind;
        this.target = activityContext;
    }

    @Override
    public final void run() {
        h.j_2 target = this.target;
        switch (kind) {
            case 0: {
                String tag = Super16CameraActivity.TAG;
                // With kind 0 the target must be the camera activity; any other target throws
                // ClassCastException.
                Super16CameraActivity activity = (Super16CameraActivity) target;
                activity.getBinding().previewView.requestLayout();
                activity.getBinding().topControls.requestLayout();
                activity.getBinding().bottomControls.requestLayout();
                return;
            }
            default: {
                // Every non-zero kind treats the target as the editor activity, so a camera target
                // here throws ClassCastException.
                String tag = Super16EditorActivity.TAG;
                ((Super16EditorActivity) target).getBinding().previewContainer.requestLayout();
                return;
            }
        }
    }
}
