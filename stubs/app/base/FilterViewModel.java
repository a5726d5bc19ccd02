// Stand-in for the Camera Roll gallery's preference-dialog base (us.koller.cameraroll, a gallery app's
// source that no registry serves; app/dialogs/ColumnCountDialog extends it under this name): a dialog
// fragment, which ColumnCountDialog gives its dialog, its preference and its dismiss handling.
package app.base;

import androidx.fragment.app.DialogFragment;

public class FilterViewModel extends DialogFragment {
}
