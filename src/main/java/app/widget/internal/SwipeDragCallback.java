/*
 * Drag callback for ViewDragHelper that moves a SwipeRevealLayout's front view along the layout's
 * single direction. Unless the layout is locked, touches capture the front view, and its position
 * is clamped between the rest rectangle and one back-view width away. In reveal mode 1, the back
 * view follows the same deltas. On release, fling velocity and position choose between animateOpen
 * and animateClosed, and drag state changes are mapped into the layout's dragState.
 */
package app.widget.internal;

import android.view.View;

import androidx.customview.widget.ViewDragHelper.Callback;

import com.pelnemex.super16.widget.SwipeRevealLayout;

// direction values: 1 and 2 move horizontally, 4 and 8 vertically
public final class SwipeDragCallback extends Callback {
    public final SwipeRevealLayout layout;

    public SwipeDragCallback(SwipeRevealLayout layout) {
        this.layout = layout;
    }

    /**
     * The front view is captured directly through captureChildView, so the touched child is not
     * the one dragged unless it is the front view.
     */
    @Override public boolean tryCaptureView(View child, int pointerId) {
        if (layout.locked) {
            return false;
        }

        // always capture the front view, whichever child was touched
        layout.dragHelper.captureChildView(layout.frontView, pointerId);
        return false;
    }

    @Override public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (layout.revealMode == 1) {
            // move back view with same velocity
            if (layout.direction == 2 || layout.direction == 1) {
                layout.backView.offsetLeftAndRight(dx);
            } else {
                layout.backView.offsetTopAndBottom(dy);
            }
        }

        if (layout.frontView.getLeft() == layout.lastLeft) {
            layout.frontView.getTop();
            int lastTopValue = layout.lastTop;
        }

        // Recorded after every move, so lastLeft and lastTop hold the front view's most recent
        // position.
        layout.lastLeft = layout.frontView.getLeft();
        layout.lastTop = layout.frontView.getTop();

        layout.postInvalidateOnAnimation();
    }

    @Override public void onViewReleased(View releasedChild, float xvel, float yvel) {
        boolean settleToOpen = false;

        // touch has stopped
        final int xvelInt = (int) xvel;
        final int yvelInt = (int) yvel;
        // Each flag tests the velocity projected by projectOffset against settleThreshold,
        // positive for right or down and negative for left or up.
        boolean rightEdgeSwipe = SwipeRevealLayout.projectOffset(layout, xvelInt) >= layout.settleThreshold;
        boolean leftEdgeSwipe = SwipeRevealLayout.projectOffset(layout, xvelInt) <= -layout.settleThreshold;
        boolean topEdgeSwipe = SwipeRevealLayout.projectOffset(layout, yvelInt) <= -layout.settleThreshold;
        boolean bottomEdgeSwipe = SwipeRevealLayout.projectOffset(layout, yvelInt) >= layout.settleThreshold;

        int rightThreshold = SwipeRevealLayout.getHorizontalThreshold(layout);
        int bottomThreshold = SwipeRevealLayout.getVerticalThreshold(layout);
        if (layout.direction == 2) {
            // Example with no fling: if the front view's right edge is at 300 and rightThreshold
            // is 400, the view opens; at 450 it closes.
            settleToOpen = !rightEdgeSwipe && (leftEdgeSwipe || layout.frontView.getRight() < rightThreshold);
        } else if (layout.direction == 1) {
            settleToOpen = rightEdgeSwipe || !leftEdgeSwipe && layout.frontView.getLeft() >= rightThreshold;
        } else if (layout.direction == 8) {
            settleToOpen = topEdgeSwipe || !bottomEdgeSwipe && layout.frontView.getBottom() < bottomThreshold;
        } else if (layout.direction == 4) {
            settleToOpen = !topEdgeSwipe && (bottomEdgeSwipe || layout.frontView.getTop() >= bottomThreshold);
        } else {
            // Any other direction value leaves the view where it was released, with no settle
            // animation.
            return;
        }

        if (settleToOpen) {
            layout.animateOpen(true);
        } else {
            layout.animateClosed(true);
        }
    }

    @Override public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        if (layout.locked) return;

        // Each direction accepts exactly one edge flag, pairing direction 2 with flag 1, 1 with 2,
        // 8 with 4 and 4 with 8.
        boolean edgeStartLeft = (layout.direction == 2 && edgeFlags == 1);
        boolean edgeStartRight = (layout.direction == 1 && edgeFlags == 2);
        boolean edgeStartTop = (layout.direction == 8 && edgeFlags == 4);
        boolean edgeStartBottom = (layout.direction == 4 && edgeFlags == 8);

        if (edgeStartLeft || edgeStartRight || edgeStartTop || edgeStartBottom) {
            layout.dragHelper.captureChildView(layout.frontView, pointerId);
        }
    }

    @Override public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Example: with restRect.left at 0 and a back view 200 wide, left may range from -200 to
        // 0, so a request for -250 returns -200.
        if (layout.direction == 2) {
            // restRect holds the closed position
            return Math.max(Math.min(left, layout.restRect.left), layout.restRect.left - layout.backView.getWidth());
        } else if (layout.direction == 1) {
            return Math.max(Math.min(left, layout.restRect.left + layout.backView.getWidth()),
                    layout.restRect.left);
        } else {
            // Directions without horizontal movement pin the view to its current left.
            return child.getLeft();
        }
    }

    @Override public int clampViewPositionVertical(View child, int top, int dy) {
        if (layout.direction == 8) {
            return Math.max(Math.min(top, layout.restRect.top), layout.restRect.top - layout.backView.getHeight());
        } else if (layout.direction == 4) {
            return Math.max(Math.min(top, layout.restRect.top + layout.backView.getHeight()),
                    layout.restRect.top);
        } else {
            return child.getTop();
        }
    }

    @Override public void onViewDragStateChanged(int state) {
        int oldState = layout.dragState;
        // ViewDragHelper reports 1 while dragging and 0 when idle; state 2, settling, leaves
        // dragState unchanged.
        if (state == 1) {
            layout.dragState = 4;
        } else if (state == 0) {
            if (layout.direction != 1 && layout.direction != 2) {
                // Once idle, dragState becomes 0 if the front view sits at its rest position on
                // the movement axis, and 2 otherwise.
                if (layout.frontView.getTop() == layout.restRect.top) {
                    layout.dragState = 0;
                } else {
                    layout.dragState = 2;
                }
            } else {
                if (layout.frontView.getLeft() == layout.restRect.left) {
                    layout.dragState = 0;
                } else {
                    layout.dragState = 2;
                }
            }
        }
    }
}
