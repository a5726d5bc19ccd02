// Stand-in for MaterialPreferences' switch row (com.yarolegovich:mp, not served here): a tap flips the
// switch, saves the flag under the row's key (android:defaultValue when unset) and tells the listeners.
package com.yarolegovich.mp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Switch;

public class MaterialSwitchPreference extends AbsMaterialPreference<Boolean> {
    private final Switch toggle;

    public MaterialSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.defaultValue});
        boolean defaultValue = a.getBoolean(0, false);
        a.recycle();
        toggle = new Switch(context);
        toggle.setClickable(false);
        toggle.setChecked(key == null ? defaultValue : preferences.getBoolean(key, defaultValue));
        addView(toggle);
    }

    public boolean getValue() {
        return toggle.isChecked();
    }

    public void setValue(boolean value) {
        toggle.setChecked(value);
        if (key != null) preferences.edit().putBoolean(key, value).apply();
        notifyListeners(value);
    }

    @Override
    public boolean performClick() {
        setValue(!toggle.isChecked());
        return super.performClick();
    }
}
