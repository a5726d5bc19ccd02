/*
 * Lets the user pick a style by swiping through one page per accent colour, and stores the chosen
 * colour value itself as the style. onCreateDialog builds a StylePageView per colour, hands them
 * to a StylePagerAdapter and registers a StylePageChangeListener that copies styleColors[position]
 * into selectedStyle. onDismiss saves selectedStyle to the StylePreference and the loaded
 * Settings, but only when onClick recorded the save button. styleColors is filled before the
 * listener is registered, which the listener needs since it indexes that array.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.preference.Preference;

import app.base.FilterViewModel;
import app.indicator.IndicatorAnimation;
import app.pager.PagerView;
import app.scheduling.AppContextHolder;
import app.media.Settings;
import app.styles.StylePageView;

import com.rd.PageIndicatorView;

import us.koller.cameraroll.R;
import us.koller.cameraroll.preferences.StylePreference;

public class StyleDialog extends FilterViewModel implements DialogInterface.OnClickListener {

    /**
     * Stays 0 unless save is pressed, and 0 is not Dialog.BUTTON_POSITIVE.
     */
    public int clickedButton;
    public int[] styleColors;
    /**
     * Holds a colour value, not a page index; StylePageChangeListener rewrites it on page changes.
     */
    public int selectedStyle;
    public Preference preference;

    public StyleDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (preference instanceof StylePreference) {
            StylePreference stylePreference = (StylePreference) preference;
            // Seeds the selection with the saved colour so that it matches the page opened below.
            selectedStyle = stylePreference.style;
        }

        styleColors = getContext().getResources().getIntArray(R.array.color_accent_array);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_style, null);
        PagerView viewPager = root.findViewById(R.id.dialog_style_viewPager);

        StylePagerAdapter styleAdapter = new StylePagerAdapter();
        Context context = getContext();

        Settings s = Settings.load(context);

        int[] colors = context.getResources().getIntArray(R.array.color_accent_array);
        // Pages and styleColors come from the same array resource, so page i shows the colour at
        // styleColors[i], which the page listener relies on.
        StylePageView[] pages = new StylePageView[colors.length];
        for (int i = 0, pagesLength = pages.length; i < pagesLength; i++) {
            int color = colors[i];
            pages[i] = s.createLayoutStrategy(context, color);
        }
        styleAdapter.pages = pages;

        viewPager.setAdapter(styleAdapter);
        viewPager.addPageChangeListener(new StylePageChangeListener(this));

        // the first page is shown when the saved style is not in the list
        int currentItem = 0;
        // Example: with colours {a, b, c} and a saved style equal to c, the loop stops at i = 2
        // and that page opens.
        for (int i = 0; i < styleColors.length; i++) {
            if (styleColors[i] == selectedStyle) {
                currentItem = i;
                break;
            }
        }
        viewPager.setCurrentItem(currentItem);

        PageIndicatorView indicator = root.findViewById(R.id.dialog_style_page_indicator);
        indicator.setAnimationType(IndicatorAnimation.WORM);

        Context dialogContext = getContext();
        return new AlertDialog.Builder(dialogContext)
                .setTitle(R.string.prefs_style)
                .setView(root)
                .setPositiveButton(R.string.save, this)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickedButton = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (clickedButton == Dialog.BUTTON_POSITIVE) {
            if (preference instanceof StylePreference) {
                StylePreference stylePreference = (StylePreference) preference;
                // The colour is written to the preference field, passed to the preference, and its
                // display text is the name AppContextHolder.getStyleName gives for it.
                int style = selectedStyle;
                stylePreference.style = style;
                stylePreference.B(style);

                String styleName = AppContextHolder.getStyleName(stylePreference.a, style);
                stylePreference.E(styleName);
                Settings.load(getActivity()).style = selectedStyle;
            }
        }
    }
}
