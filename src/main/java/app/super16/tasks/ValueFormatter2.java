/*
 * Converts numeric values for the editor, with kind choosing one conversion. Some cases scale a
 * Float by 100 or by 1/100, some reflect it around 100 or 1, some truncate it to Integer, and some
 * turn the number into a String. Cases that expect an Integer box it into a Float. The input must
 * be the boxed type its case casts to: a wrong type throws ClassCastException, and null throws
 * NullPointerException on unboxing.
 */
package app.super16.tasks;

import app.functions.UnaryFunction;
import app.strings.StringTable;
import com.bumptech.glide.d_2;
import com.pelnemex.super16.ui.Super16EditorActivity;

public final class ValueFormatter2 implements UnaryFunction {
    /**
     * Selects the conversion and is fixed at construction. Values 0 to 28 have their own cases,
     * and any other value, including a negative one, falls to the default.
     */
    public final int kind;

    public ValueFormatter2(int i) {
        this.kind = i;
    }

    @Override // app.functions.UnaryFunction
    public final Object invoke(Object obj) {
        String str;
        String str2;
        switch (this.kind) {
            case 0:
                int intValue = (Integer) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // Integer to Float with no scaling, for example 42 gives 42.0f. Case 15 and the
                // default do the same.
                return Float.valueOf(intValue);
            case 1:
                float floatValue = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // Divides by 100, for example 250.0f gives 2.5f. The same division appears in
                // cases 4, 7, 20, 23 and 26. Each is paired with a neighbouring case that
                // multiplies by 100, so a value sent through both comes back unchanged up to float
                // rounding.
                return Float.valueOf(floatValue / 100.0f);
            case 2:
                float floatValue2 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // The value is divided by 100 before d_2.formatDecimals, which receives 2 as its second
                // argument.
                String format = d_2.formatDecimals(floatValue2 / 100.0f, 2);
                StringTable.decode(-96976212335149L, StringTable.key);
                // Only the formatted string is returned, so the caller gets text rather than a
                // number. For 125.0f, the value passed on is 1.25f. Cases 5, 8, 24 and 27 work the
                // same way.
                return format;
            case 3:
                float floatValue3 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // Multiplies by 100, for example 0.25f gives 25.0f. This undoes case 4 for the
                // same value.
                return Float.valueOf(floatValue3 * 100.0f);
            case 4:
                float floatValue4 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue4 / 100.0f);
            case 5:
                float floatValue5 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                String format2 = d_2.formatDecimals(floatValue5 / 100.0f, 2);
                StringTable.decode(-97027751942701L, StringTable.key);
                return format2;
            case 6:
                float floatValue6 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue6 * 100.0f);
            case 7:
                float floatValue7 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue7 / 100.0f);
            case 8:
                float floatValue8 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                String format3 = d_2.formatDecimals(floatValue8 / 100.0f, 2);
                StringTable.decode(-97079291550253L, StringTable.key);
                return format3;
            case 9:
                float floatValue9 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // The int cast truncates toward zero: 3.9f gives 3 and -3.9f gives -3. NaN gives
                // 0, and values beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
                // Case 16 is identical.
                return Integer.valueOf((int) floatValue9);
            case 10:
                float floatValue10 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // Scales by 100 before truncating, so 0.456f becomes 45.6 and then the string 45.
                // Case 11 is identical.
                return String.valueOf((int) (floatValue10 * 100.0f));
            case 11:
                float floatValue11 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return String.valueOf((int) (floatValue11 * 100.0f));
            case 12:
                float floatValue12 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // Reflects around 100 after scaling: 0.25f gives 100 - 25 = 75.0f, and 0.0f gives
                // 100.0f.
                return Float.valueOf(100.0f - (floatValue12 * 100.0f));
            case 13:
                float floatValue13 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // Reverses case 12: 75.0f gives 1 - 0.75 = 0.25f, the input that case 12 turns
                // into 75.
                return Float.valueOf(1.0f - (floatValue13 / 100.0f));
            case 14:
                float floatValue14 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                // Truncates, then converts to text, so 12.7f becomes the string 12. Cases 17, 18
                // and 21 do the same.
                return String.valueOf((int) floatValue14);
            case 15:
                int intValue2 = (Integer) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(intValue2);
            case 16:
                float floatValue15 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Integer.valueOf((int) floatValue15);
            case 17:
                float floatValue16 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return String.valueOf((int) floatValue16);
            case 18:
                float floatValue17 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return String.valueOf((int) floatValue17);
            case 19:
                float floatValue18 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue18 * 100.0f);
            case 20:
                float floatValue19 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue19 / 100.0f);
            case 21:
                float floatValue20 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return String.valueOf((int) floatValue20);
            case 22:
                float floatValue21 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue21 * 100.0f);
            case 23:
                float floatValue22 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue22 / 100.0f);
            case 24:
                float floatValue23 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                String format4 = d_2.formatDecimals(floatValue23 / 100.0f, 2);
                StringTable.decode(-97130831157805L, StringTable.key);
                return format4;
            case 25:
                float floatValue24 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue24 * 100.0f);
            case 26:
                float floatValue25 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue25 / 100.0f);
            case 27:
                float floatValue26 = (Float) obj;
                str2 = Super16EditorActivity.LOG_TAG;
                String format5 = d_2.formatDecimals(floatValue26 / 100.0f, 2);
                StringTable.decode(-97182370765357L, StringTable.key);
                return format5;
            case 28:
                float floatValue27 = (Float) obj;
                str = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(floatValue27 * 100.0f);
            // Any kind outside 0 to 28 lands here and expects an Integer, which is converted to
            // Float as in case 0.
            default:
                int intValue3 = (Integer) obj;
                str = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(intValue3);
        }
    }
}
