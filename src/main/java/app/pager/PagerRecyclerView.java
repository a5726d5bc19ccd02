/*
 * A RecyclerView bound to one ViewPager2 whose behaviour follows that pager's state. Touch events
 * reach RecyclerView's own handling only while pager.K is true. Accessibility events are filled in
 * from the pager and report the classic ViewPager class name.
 */
package app.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerRecyclerView extends RecyclerView {
    public final ViewPager2 pager;

    public PagerRecyclerView(ViewPager2 pager, Context context) {
        super(context, null);
        this.pager = pager;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        this.pager.M.getClass();
        return super.getAccessibilityClassName();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // From and to index are both pager.d, so every event covers exactly one position.
        event.setFromIndex(this.pager.d);
        event.setToIndex(this.pager.d);
        event.setSource((ViewPager2) this.pager.M.e);
        event.setClassName("androidx.viewpager.widget.ViewPager");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When pager.K is false, the && short-circuits and super is never called. The list neither
        // intercepts nor consumes the event and returns false; onTouchEvent below behaves the same
        // way.
        return this.pager.K && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pager.K && super.onTouchEvent(ev);
    }
}
