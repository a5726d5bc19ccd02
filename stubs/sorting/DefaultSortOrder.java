// Stand-in for the Camera Roll gallery's colour themes (us.koller.cameraroll, a gallery app's source that
// no registry serves; app.media.Settings picks one under these names): kind 1 is the light theme, any
// other kind the dark one. The colours are framework colour resources.
package sorting;

import android.content.Context;
import app.ui.util.ThemeColors;

public class DefaultSortOrder extends ThemeColors {
    public DefaultSortOrder(int kind) {
        super(kind);
    }

    /** The colour of dialog icons: the accent. */
    public int getIconColor(Context context) {
        return getTertiaryColor(context);
    }

    private boolean light() {
        return getKind() == 1;
    }

    /** Background. */
    @Override
    public int getPrimaryColorRes() {
        return light() ? android.R.color.background_light : android.R.color.background_dark;
    }

    /** Toolbar. */
    @Override
    public int getSecondaryColorRes() {
        return light() ? android.R.color.white : android.R.color.black;
    }

    /** Text. */
    @Override
    public int getTertiaryColorRes() {
        return light() ? android.R.color.primary_text_light : android.R.color.primary_text_dark;
    }

    /** Dark status-bar icons. */
    @Override
    public boolean isEnabledFlagA() {
        return light();
    }

    /** Elevated toolbar. */
    @Override
    public boolean isEnabledFlagB() {
        return light();
    }

    /** Secondary text. */
    @Override
    public int getQuinaryColor() {
        return light() ? android.R.color.secondary_text_light : android.R.color.secondary_text_dark;
    }

    /** Accent. */
    @Override
    public int getSenaryColor() {
        return android.R.color.holo_blue_light;
    }

    /** Toolbar icons. */
    @Override
    public int getSeptenaryColor() {
        return light() ? android.R.color.black : android.R.color.white;
    }

    /** Dialog background. */
    @Override
    public int getOctonaryColor() {
        return light() ? android.R.color.white : android.R.color.background_dark;
    }

    /** Divider. */
    @Override
    public int getNonaryColor() {
        return android.R.color.darker_gray;
    }

    /** Selection overlay. */
    @Override
    public int getDenaryColor() {
        return android.R.color.holo_blue_dark;
    }
}
