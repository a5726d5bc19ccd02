// Stand-in for MaterialPreferences' choice row (com.yarolegovich:mp, not served here), in the package
// the app names it from: a tap asks its input module for one of android:entryValues (shown as
// android:entries), then saves it under the row's key, shows its entry as the summary and tells the
// listeners. Unsaved, the row holds android:defaultValue.
package preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import com.yarolegovich.mp.AbsMaterialPreference;
import com.yarolegovich.mp.io.UserInputModule;

public class MaterialChoicePreference extends AbsMaterialPreference<String> {
    private CharSequence[] entries = new CharSequence[0];
    private CharSequence[] entryValues = new CharSequence[0];
    private UserInputModule userInputModule;
    private final String defaultValue;

    public MaterialChoicePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.defaultValue});
        defaultValue = a.getString(0);
        a.recycle();
    }

    /** Reads android:entries and android:entryValues, then shows the saved value's entry. */
    protected void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.entryValues});
        CharSequence[] readEntries = a.getTextArray(0);
        CharSequence[] readValues = a.getTextArray(1);
        a.recycle();
        if (readEntries != null) entries = readEntries;
        if (readValues != null) entryValues = readValues;
        showEntry(getValue());
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        showEntry(getValue());
    }

    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
        showEntry(getValue());
    }

    public void setUserInputModule(UserInputModule userInputModule) {
        this.userInputModule = userInputModule;
    }

    public String getValue() {
        return key == null ? null : preferences.getString(key, defaultValue);
    }

    public void setValue(String value) {
        if (key != null) preferences.edit().putString(key, value).apply();
        showEntry(value);
        notifyListeners(value);
    }

    @Override
    public boolean performClick() {
        if (userInputModule != null) {
            int selected = indexOf(getValue());
            userInputModule.showSingleChoiceInput(key, titleView.getText(), entries, entryValues, selected, this::setValue);
        }
        return super.performClick();
    }

    private void showEntry(String value) {
        int index = indexOf(value);
        if (index >= 0 && index < entries.length) setSummary(entries[index]);
    }

    private int indexOf(String value) {
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].toString().equals(value)) return i;
        }
        return -1;
    }
}
