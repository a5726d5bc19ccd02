/*
 * Tracks a drag across a RecyclerView. It reports the inclusive range between an anchor position
 * and the item under the pointer, and auto-scrolls while the pointer is in a band at the list's
 * top or bottom edge. b() claims the gesture while enabled, resets state on a down event, stores
 * the list and recomputes the bands from its height. a() handles moves: it hit-tests items through
 * updateSelectionAt when no auto-scroll is running and picks a signed scrollVelocity from the band
 * under the pointer. Up and cancel events call reset. startAutoScroll drives a lazily created
 * OverScroller and posts scrollRunnable on the list.
 */
package app.dragselect;

import I0.c0_2;
import I0.q0_2;

import app.player.FrameModeMap;

import autoscroll.ScrollRunnable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import selection.ContinuationHolder;

/**
 * Extends a selection while dragging over the items of a RecyclerView and
 * auto-scrolls the list while the pointer is near its top or bottom edge.
 */
public final class DragSelectTouchListener implements c0_2 {

    /**
     * Receives inclusive position ranges through updateRange; while it is null, moves still update
     * lastPosition but no range is reported.
     */
    public ContinuationHolder selectionListener;

    public RecyclerView recyclerView;

    public boolean enabled;

    /**
     * Fixed end of the drag range; while it is NO_POSITION no range is reported, and reset sets it
     * back to NO_POSITION.
     */
    public int anchorPosition;

    /**
     * Position last found under the pointer, so further moves over the same item are ignored.
     */
    public int lastPosition;

    /**
     * Inclusive bounds last reported, both NO_POSITION until the first report; new bounds are
     * compared against them so that only the changed rows are sent.
     */
    public int rangeStart;

    public int rangeEnd;

    public boolean autoScrollUp;

    public boolean autoScrollDown;

    /**
     * Height in pixels of each auto-scroll band, copied into bottomZoneSize on every intercept.
     */
    public int edgeSize;

    public int bottomZoneBottom;

    public int bottomZoneTop;

    /**
     * Height of the top band, which spans y from 0 to this value; it equals the bottom band's
     * height.
     */
    public int bottomZoneSize;

    /**
     * Pointer coordinates of the last move inside an auto-scroll zone; set to Float.MIN_VALUE
     * whenever auto-scroll stops.
     */
    public float lastX;

    public float lastY;

    /**
     * Signed speed from -16 to 16, negative toward the top, set on each move inside a zone.
     */
    public int scrollVelocity;

    public ScrollRunnable scrollRunnable;

    public FrameModeMap scroller;

    /**
     * When set, a pointer above the list, or below it for scrollBelowEnabled, scrolls at the full
     * speed of 16.
     */
    public boolean scrollAboveEnabled;

    public boolean scrollBelowEnabled;

    @Override
    public final void a(final RecyclerView rv, final MotionEvent e) {
        if (enabled) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // While auto-scrolling, items are not hit-tested on move.
                    if (!autoScrollUp && !autoScrollDown) {
                        updateSelectionAt(rv, e.getX(), e.getY());
                    }
                    int y = (int) e.getY();
                    if (y >= 0 && y <= bottomZoneSize) {
                        lastX = e.getX();
                        lastY = e.getY();
                        // Speed grows toward the top edge: with a 100 px band, y = 25 gives (100 -
                        // 25) / 100 = 0.75, and floor(16 * 0.75) = 12, so the velocity is -12; y =
                        // 0 gives -16 and y = 100 gives 0.
                        float bottomBoundFactor = (bottomZoneSize - 0 - (y - 0)) / (float) (bottomZoneSize - 0);
                        scrollVelocity = (int) Math.floor(16 * bottomBoundFactor) * -1;
                        if (!autoScrollUp) {
                            autoScrollUp = true;
                            // Only the first move into the zone starts scrolling; later moves only
                            // change the speed.
                            startAutoScroll();
                        }
                    } else if (scrollAboveEnabled && y < 0) {
                        lastX = e.getX();
                        lastY = e.getY();
                        scrollVelocity = -16;
                        if (!autoScrollUp) {
                            autoScrollUp = true;
                            startAutoScroll();
                        }
                    } else if (y >= bottomZoneTop && y <= bottomZoneBottom) {
                        lastX = e.getX();
                        lastY = e.getY();
                        // Mirror of the top band: with bottomZoneTop 900 and bottomZoneBottom
                        // 1000, y = 950 gives 0.5 and a velocity of 8.
                        float topBoundFactor = (y - bottomZoneTop) / (float) (bottomZoneBottom - bottomZoneTop);
                        scrollVelocity = (int) Math.floor(16 * topBoundFactor);
                        if (!autoScrollDown) {
                            autoScrollDown = true;
                            startAutoScroll();
                        }
                    } else if (scrollBelowEnabled && y > bottomZoneBottom) {
                        lastX = e.getX();
                        lastY = e.getY();
                        scrollVelocity = 16;
                        if (!autoScrollDown) {
                            autoScrollDown = true;
                            startAutoScroll();
                        }
                    } else {
                        // Outside every zone, both flags are cleared and any running scroll is
                        // stopped.
                        autoScrollDown = false;
                        autoScrollUp = false;
                        lastX = Float.MIN_VALUE;
                        lastY = Float.MIN_VALUE;
                        // scroller is created only in startAutoScroll after recyclerView was
                        // checked, so recyclerView is set whenever scroller exists.
                        if (scroller != null && !((OverScroller) scroller.value).isFinished()) {
                            recyclerView.removeCallbacks(scrollRunnable);
                            ((OverScroller) scroller.value).abortAnimation();
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    reset();
                    break;
            }
        }
    }

    @Override
    public final boolean b(final RecyclerView rv, final MotionEvent e) {
        // Claims the gesture only while enabled and the adapter's a() is nonzero; otherwise it
        // returns false and stores nothing.
        if (enabled && rv.getAdapter().a() != 0) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // reset also sets enabled to false.
                    reset();
                    break;
            }
            recyclerView = rv;
            // The bands are recomputed from the current height on each intercept, so they follow
            // size changes.
            bottomZoneSize = edgeSize;
            bottomZoneTop = recyclerView.getHeight() - bottomZoneSize;
            bottomZoneBottom = recyclerView.getHeight();

            return true;
        }

        return false;
    }

    public final void reset() {
        enabled = false;
        // NO_POSITION in all four positions means there is no anchor and no range has been
        // reported yet.
        anchorPosition = RecyclerView.NO_POSITION;
        lastPosition = RecyclerView.NO_POSITION;
        rangeStart = RecyclerView.NO_POSITION;
        rangeEnd = RecyclerView.NO_POSITION;
        autoScrollDown = false;
        autoScrollUp = false;
        lastX = Float.MIN_VALUE;
        lastY = Float.MIN_VALUE;
        // Stops a running scroll and drops any queued frame of scrollRunnable.
        if (scroller != null && !((OverScroller) scroller.value).isFinished()) {
            recyclerView.removeCallbacks(scrollRunnable);
            ((OverScroller) scroller.value).abortAnimation();
        }
    }

    public final void startAutoScroll() {
        if (recyclerView == null) {
            return;
        }

        Context context = recyclerView.getContext();
        // Created once, with a linear interpolator so the scroll runs at constant speed, and kept
        // in scroller.value.
        if (scroller == null) {
            LinearInterpolator interpolator = new LinearInterpolator();
            scroller = new FrameModeMap(11, false);
            scroller.value = new OverScroller(context, interpolator);
        }

        // Starts only when no scroll is running, so calls made while one runs change nothing.
        if (((OverScroller) scroller.value).isFinished()) {
            // Removing first keeps at most one scrollRunnable queued.
            recyclerView.removeCallbacks(scrollRunnable);

            // A long scroll of 5000 px over 5000 * 20 = 100000 ms from the current Y, so it ends
            // early only when reset or leaving the zones aborts it.
            int scrollDistance = 5000;
            int currY = ((OverScroller) scroller.value).getCurrY();

            ((OverScroller) scroller.value).startScroll(0, currY, 0, scrollDistance, scrollDistance * 20);
            // scrollRunnable runs on the next animation frame.
            recyclerView.postOnAnimation(scrollRunnable);
        }
    }

    public final void updateSelectionAt(final RecyclerView rv, final float x, final float y) {

        View underView = null;
        // Hit-tests from the highest index down and takes the first view whose bounds, shifted by
        // its translation, contain the point; points on the edges count as inside.
        for (int i = rv.f.t() - 1; i >= 0; i--) {
            final View child = rv.f.s(i);
            float translationX = child.getTranslationX();
            float translationY = child.getTranslationY();
            if (x >= child.getLeft() + translationX && x <= child.getRight() + translationX &&
                    y >= child.getTop() + translationY && y <= child.getBottom() + translationY) {
                underView = child;
                break;
            }
        }

        if (underView != null) {
            // The position is read through holder.K.H only when holder.K is set; a NO_POSITION
            // result leaves -1, and the move is then ignored.
            final q0_2 holder = RecyclerView.K(underView);
            int position = -1;

            if (holder != null) {
                int p = -1;
                if (holder.K != null) {
                    p = holder.K.H(holder);
                }

                if (p != RecyclerView.NO_POSITION) {
                    position = p;
                }
            }

            if (position != -1 && lastPosition != position) {
                lastPosition = position;
                if (selectionListener != null && anchorPosition != RecyclerView.NO_POSITION &&
                                                         position != RecyclerView.NO_POSITION) {
                    // start and end order the range whatever the drag direction: an anchor of 5
                    // and a pointer at 2 give 2 to 5.
                    final int start = Math.min(anchorPosition, lastPosition);
                    final int end = Math.max(anchorPosition, lastPosition);
                    // On the first report the whole span is sent, except that adjacent positions
                    // such as 3 and 4 send only 3 to 3.
                    if (rangeStart == RecyclerView.NO_POSITION ||
                                rangeEnd == RecyclerView.NO_POSITION) {
                        // This is the initial selection
                        if (end - start == 1) {
                            selectionListener.updateRange(start, start);
                        } else {
                            selectionListener.updateRange(start, end);
                        }
                    } else {
                        // de/select the delta only
                        if (start > rangeStart) {
                            // The range shrank at its low end: going from 2..6 to 4..6 sends 2..3,
                            // the rows that left.
                            selectionListener.updateRange(rangeStart, start - 1);
                        } else if (start < rangeStart) {
                            // The range grew at its low end: going from 2..6 to 0..6 sends 0..1.
                            selectionListener.updateRange(start, rangeStart - 1);
                        }

                        // The high end works the same way: going from an end of 6 to 8 sends 7..8,
                        // and from 6 to 4 sends 5..6.
                        if (end > rangeEnd) {
                            selectionListener.updateRange(rangeEnd + 1, end);
                        } else if (end < rangeEnd) {
                            selectionListener.updateRange(end + 1, rangeEnd);
                        }
                    }

                    // Stored so that the next move reports only the difference.
                    rangeStart = start;
                    rangeEnd = end;
                }
            }
        }
    }
}
