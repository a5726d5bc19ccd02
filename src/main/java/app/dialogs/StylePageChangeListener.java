/*
 * Keeps a StyleDialog's selectedStyle equal to the colour of the page now shown, by indexing the
 * dialog's styleColors with the selected position.
 */
package app.dialogs;

import app.pager.PageChangeAdapter;

public final class StylePageChangeListener extends PageChangeAdapter {

    public final StyleDialog dialog;

    public StylePageChangeListener(StyleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        dialog.selectedStyle = dialog.styleColors[position];
    }
}
