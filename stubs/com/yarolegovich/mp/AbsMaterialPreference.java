// Stand-in for MaterialPreferences' base row (com.yarolegovich:mp, not served here): a title and a
// summary (android:title / android:summary) over a value kept in the default SharedPreferences under
// android:key; listeners added with addPreferenceListener hear each change.
package com.yarolegovich.mp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds its row in code, reads its key, title and summary from the framework android: attributes,
 * and keeps values directly in the default SharedPreferences for subclasses.
 */
public abstract class AbsMaterialPreference<T> extends LinearLayout {
    public interface Listener<T> {
        void onValueChanged(T value);
    }

    protected final LinearLayout texts;
    protected final TextView titleView;
    protected final TextView summaryView;
    protected final String key;
    protected final SharedPreferences preferences;
    private final List<Listener<? super T>> listeners = new CopyOnWriteArrayList<>();

    protected AbsMaterialPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.key, android.R.attr.summary, android.R.attr.title});
        key = a.getString(0);
        String summary = a.getString(1);
        String title = a.getString(2);
        a.recycle();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        summaryView = new TextView(context);
        setSummary(summary);
        texts.addView(titleView);
        texts.addView(summaryView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setClickable(true);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.length() == 0 ? GONE : VISIBLE);
    }

    public String getKey() {
        return key;
    }

    public void addPreferenceListener(Listener<? super T> listener) {
        listeners.add(listener);
    }

    protected void notifyListeners(T value) {
        for (Listener<? super T> listener : listeners) listener.onValueChanged(value);
    }
}
