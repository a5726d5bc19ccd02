/*
 * Supplies the style dialog's pager with one view per StylePageView, creating each page's view on
 * demand and removing it when the pager destroys it. With pages unset the count is 0, and a view
 * matches a page object by equality.
 */
package app.dialogs;

import android.view.View;
import android.view.ViewGroup;

import app.pager.PageAdapter;
import app.styles.StylePageView;

public final class StylePagerAdapter extends PageAdapter {

    public StylePageView[] pages;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages != null ? pages.length : 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = pages[position].createView(container);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
