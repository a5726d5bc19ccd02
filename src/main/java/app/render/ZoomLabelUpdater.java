/*
 * Runnable that writes a stored float into one of three TextViews, chosen by classId. A classId of
 * 0 uses Super16CameraActivity.debugStatsRef, 1 uses Super16EditorActivity.debugTextRef, and any
 * other value uses Super16CameraActivity.debugInfoRef. Each label is a looked-up prefix followed
 * by the float, formatted with a looked-up pattern. A null reference, or one whose view has been
 * cleared, makes run do nothing.
 */
package app.render;

import android.widget.TextView;

import app.strings.StringTable;

import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;

import java.lang.ref.Reference;
import java.util.Arrays;

public final class ZoomLabelUpdater implements Runnable {
    /**
     * Chooses the target view in run. Any value other than 0 or 1, negatives included, falls to
     * the default branch.
     */
    public final int classId;
    /**
     * Captured at construction, so the label shows the value as it was when the runnable was
     * built, not when it runs.
     */
    public final float zoom;

    public ZoomLabelUpdater(float f, int i) {
        this.classId = i;
        this.zoom = f;
    }

    @Override
    public final void run() {
        float f = this.zoom;
        switch (this.classId) {
            case 0: {
                Reference reference = Super16CameraActivity.debugStatsRef;
                if (reference != null) {
                    // setText must run on the thread that owns the view, and run does not switch
                    // threads itself.
                    TextView textView = (TextView) reference.get();
                    if (textView != null) {
                        String[] strings = StringTable.strings;
                        String prefix = StringTable.lookup(-796454586161709L, strings);
                        // Arrays.copyOf builds a one-element argument array holding the boxed
                        // float. String.format uses the default locale here, so the decimal
                        // separator can differ between devices.
                        String value = String.format(StringTable.lookup(-796493240867373L, strings), Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
                        StringTable.lookup(-796519010671149L, strings);
                        textView.setText(prefix.concat(value));
                    }
                }
                return;
            }
            case 1: {
                Reference reference2 = Super16EditorActivity.debugTextRef;
                if (reference2 != null) {
                    TextView textView2 = (TextView) reference2.get();
                    if (textView2 != null) {
                        String[] strings2 = StringTable.strings;
                        String prefix2 = StringTable.lookup(-792262698080813L, strings2);
                        // Same formatting as the camera case, with its own prefix and pattern
                        // looked up from the table.
                        String value2 = String.format(StringTable.lookup(-792301352786477L, strings2), Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
                        StringTable.lookup(-792327122590253L, strings2);
                        textView2.setText(prefix2.concat(value2));
                    }
                }
                return;
            }
            default: {
                // Reached for every classId except 0 and 1.
                Reference reference3 = Super16CameraActivity.debugInfoRef;
                if (reference3 != null) {
                    TextView textView3 = (TextView) reference3.get();
                    if (textView3 != null) {
                        String[] strings3 = StringTable.strings;
                        String prefix3 = StringTable.lookup(-792378662197805L, strings3);
                        // Same formatting as the other cases, with a third prefix and pattern
                        // looked up from the table.
                        String value3 = String.format(StringTable.lookup(-792417316903469L, strings3), Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
                        StringTable.lookup(-792443086707245L, strings3);
                        textView3.setText(prefix3.concat(value3));
                    }
                }
                return;
            }
        }
    }
}
