/*
 * Shows a dialog for picking a column count and saves the choice only when the dialog closes after
 * its save button. onCreateDialog seeds columnCount from a ColumnCountPreference, shows it in a
 * text view and wires the less and more buttons to one shared ClickHandler. onClick only records
 * which dialog button fired, and onDismiss reads that record to decide whether to write
 * columnCount back to the preference and the loaded Settings.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.preference.Preference;

import app.base.FilterViewModel;
import app.media.Settings;

import us.koller.cameraroll.R;
import us.koller.cameraroll.preferences.ColumnCountPreference;

public class ColumnCountDialog extends FilterViewModel implements DialogInterface.OnClickListener {

    /**
     * clickedButton starts at 0, which is not Dialog.BUTTON_POSITIVE (-1), so closing by cancel or
     * any other way saves nothing; columnCount is 4 when no ColumnCountPreference is set.
     */
    public int clickedButton, columnCount = 4;
    public Preference preference;

    public ColumnCountDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (preference instanceof ColumnCountPreference) {
            ColumnCountPreference ccp = (ColumnCountPreference) preference;
            columnCount = ccp.columnCount;
            // A stored count of 0 is treated as unset, so the dialog shows 4 instead.
            if (columnCount == 0) {
                columnCount = 4;
            }
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_column_count, null);
        TextView tv = view.findViewById(R.id.dialog_column_count_textView);
        tv.setText(String.valueOf(columnCount));
        // One handler serves both buttons and is given the text view that displays the count.
        ClickHandler clickHandler = new ClickHandler(0, this, tv);

        int color = Settings.load(getContext()).getAppearance(getContext()).getIconColor(getContext());
        ImageButton button = view.findViewById(R.id.dialog_column_count_less_button);
        button.setColorFilter(color);
        button.setOnClickListener(clickHandler);

        button = view.findViewById(R.id.dialog_column_count_more_button);
        button.setColorFilter(color);
        button.setOnClickListener(clickHandler);

        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.prefs_column_count)
                .setView(view)
                .setPositiveButton(R.string.save, this)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the save button uses this listener, and AlertDialog calls it before dismissing, so
        // the value is in place when onDismiss runs.
        clickedButton = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (clickedButton == Dialog.BUTTON_POSITIVE) {
            if (preference instanceof ColumnCountPreference) {
                ColumnCountPreference ccp = (ColumnCountPreference) preference;
                // The count goes to the preference as a number and as text, then onto the loaded
                // Settings.
                int columnCount = this.columnCount;
                ccp.columnCount = columnCount;
                ccp.B(columnCount);
                String t = String.valueOf(columnCount);
                ccp.E(t);

                Settings.load(getActivity()).columnCount = columnCount;
            }
        }
    }
}
