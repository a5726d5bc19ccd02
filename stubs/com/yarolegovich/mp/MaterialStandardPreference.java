// Stand-in for MaterialPreferences' plain row (com.yarolegovich:mp, not served here): a title and
// summary that tells its listeners (with no value) and its click listener when tapped.
package com.yarolegovich.mp;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialStandardPreference extends AbsMaterialPreference<Void> {
    public MaterialStandardPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialStandardPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        notifyListeners(null);
        return super.performClick();
    }
}
