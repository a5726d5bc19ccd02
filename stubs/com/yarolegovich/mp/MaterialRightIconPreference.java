// Stand-in for MaterialPreferences' row with an icon on the right (com.yarolegovich:mp, not served
// here): a plain row that shows android:icon after its texts.
package com.yarolegovich.mp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialRightIconPreference extends MaterialStandardPreference {
    public MaterialRightIconPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRightIconPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.icon});
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(0));
        a.recycle();
        addView(icon);
    }
}
