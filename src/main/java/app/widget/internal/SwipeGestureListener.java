/*
 * Gesture listener that marks the layout as scrolling and, once a scroll has moved at least
 * touchSlop, asks the parent to stop intercepting touches for the rest of the gesture.
 */
package app.widget.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelnemex.super16.widget.SwipeRevealLayout;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public boolean dragStarted = false;

    public final SwipeRevealLayout layout;

    public SwipeGestureListener(SwipeRevealLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new gesture starts unflagged, and returning true reports the down event as handled.
        layout.isScrolling = false;
        dragStarted = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        layout.isScrolling = true;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        layout.isScrolling = true;

        if (layout.getParent() != null) {
            boolean shouldRequestDisallow;
            // Until the offset reaches touchSlop, false is passed so the parent may still
            // intercept; after that, dragStarted stays true until the next onDown.
            if (!dragStarted) {
                float dragOffset = SwipeRevealLayout.getDragOffset(layout);
                shouldRequestDisallow = (dragOffset >= layout.touchSlop);

                if (shouldRequestDisallow) {
                    dragStarted = true;
                }
            } else {
                shouldRequestDisallow = true;
            }

            layout.getParent().requestDisallowInterceptTouchEvent(shouldRequestDisallow);
        }

        return false;
    }
}
