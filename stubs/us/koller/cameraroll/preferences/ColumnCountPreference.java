// Stand-in for the Camera Roll gallery's column-count preference (us.koller.cameraroll, a gallery app's
// source that no registry serves): the count under the key app.media.Settings reads it from, which
// app/dialogs/ColumnCountDialog edits (B stores it, E shows it as the summary).
package us.koller.cameraroll.preferences;

import android.content.Context;
import android.util.AttributeSet;
import androidx.preference.Preference;
import us.koller.cameraroll.R;

public class ColumnCountPreference extends Preference {
    public int columnCount;

    public ColumnCountPreference(Context context) {
        this(context, null);
    }

    public ColumnCountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKey(context.getString(R.string.pref_key_column_count));
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        columnCount = getPersistedInt(columnCount);
    }

    public void B(int columnCount) {
        persistInt(columnCount);
    }

    public void E(String summary) {
        setSummary(summary);
    }
}
