// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served here), under the
// ViewPager2-capable name the app uses: a row of dots, one per page of the ViewPager2 it follows, the
// current page's dot drawn solid.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Draws plain dots with no animation and follows only the selected page of one ViewPager2.
 */
public class PageIndicatorView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager2 pager;
    private int count;
    private int selection;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            update();
        }
    };

    public PageIndicatorView2(Context context) {
        this(context, null);
    }

    public PageIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius and gap are fixed at 3dp and 8dp, and layout attributes are not read; the
        // library takes the indicator's size, spacing and colours from its attributes.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setViewPager(ViewPager2 viewPager) {
        if (pager != null) pager.unregisterOnPageChangeCallback(pageCallback);
        pager = viewPager;
        if (pager != null) pager.registerOnPageChangeCallback(pageCallback);
        update();
    }

    private void update() {
        RecyclerView.Adapter<?> adapter = pager == null ? null : pager.getAdapter();
        count = adapter == null ? 0 : adapter.getItemCount();
        selection = pager == null ? 0 : pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * spacing;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
