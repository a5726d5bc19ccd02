package app.super16.tasks;

import com.bumptech.glide.d_2;
import com.pelnemex.super16.ui.Super16CameraActivity;
import com.pelnemex.super16.ui.Super16EditorActivity;

import app.functions.UnaryFunction;
import app.strings.StringTable;
import text.TextBuilders;

/**
 * Picks one small value conversion by the integer given at construction. Each case casts its
 * input, so the caller must pass the boxed type that case expects or a ClassCastException is
 * thrown.
 */
public final class ValueFormatter4 implements UnaryFunction {
    public final int type;

    /**
     * The ordinal is stored unchecked. Any value not matched by cases 0 to 28 goes to the default
     * branch.
     */
    public ValueFormatter4(int ordinal) {
        this.type = ordinal;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.type) {
            case 0:
                String str = Super16CameraActivity.TAG;
                // The multiply-by-100 cases (0, 3, 8, 11, 14, 19, 24, 27) undo the divide-by-100
                // cases (1, 5, 9, 12, 15, 20, 28). For example, 0.35f becomes 35.0f and back.
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 1:
                String str2 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 2:
                String str3 = Super16CameraActivity.TAG;
                // Passes the value divided by 100, with 2, to d_2.h and returns its String. For
                // example, 150.0f is passed as 1.5f.
                String formatted = d_2.h(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-134935133297197L, StringTable.data);
                return formatted;
            case 3:
                String str4 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 4:
                String str5 = Super16CameraActivity.TAG;
                // This case expects an Integer, not a Float. It widens it, so 7 becomes 7.0f.
                return Float.valueOf(((Integer) p0).intValue());
            case 5:
                String str6 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 6:
                String str7 = Super16CameraActivity.TAG;
                String formatted2 = d_2.h(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-134625895651885L, StringTable.data);
                return formatted2;
            case 7:
                String str8 = Super16CameraActivity.TAG;
                String formatted3 = d_2.h(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-134986672904749L, StringTable.data);
                return formatted3;
            case 8:
                String str9 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 9:
                String str10 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 10:
                String str11 = Super16CameraActivity.TAG;
                String formatted4 = d_2.h(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-135038212512301L, StringTable.data);
                return formatted4;
            case 11:
                String str12 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 12:
                String str13 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 13:
                String str14 = Super16CameraActivity.TAG;
                // Subtracts 1 after scaling, so 100.0f is passed as 0.0f and 150.0f as 0.5f.
                String formatted5 = d_2.h((((Float) p0).floatValue() / 100.0f) - 1.0f, 2);
                StringTable.get(-135089752119853L, StringTable.data);
                return formatted5;
            case 14:
                String str15 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 15:
                String str16 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 16:
                String str17 = Super16CameraActivity.TAG;
                // The cast truncates toward zero: 2.9f gives 2, -2.9f gives -2 and NaN gives 0.
                return Integer.valueOf((int) ((Float) p0).floatValue());
            case 17:
                String str18 = Super16CameraActivity.TAG;
                return Float.valueOf(((Integer) p0).intValue());
            case 18:
                String str19 = Super16CameraActivity.TAG;
                String formatted6 = d_2.h(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-135141291727405L, StringTable.data);
                return formatted6;
            case 19:
                String str20 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 20:
                String str21 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 21:
                String str22 = Super16CameraActivity.TAG;
                // Here the value is passed unscaled, with 0.
                String formatted7 = d_2.h(((Float) p0).floatValue(), 0);
                StringTable.get(-135192831334957L, StringTable.data);
                return formatted7;
            case 22:
                String str23 = Super16CameraActivity.TAG;
                return Integer.valueOf((int) ((Float) p0).floatValue());
            case 23:
                String str24 = Super16CameraActivity.TAG;
                // Truncates the same way as case 16 but returns the digits as a String.
                return String.valueOf((int) ((Float) p0).floatValue());
            case 24:
                String str25 = Super16CameraActivity.TAG;
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 25:
                String str26 = Super16CameraActivity.TAG;
                // Truncates before building, so 5600.7f is handed to TextBuilders.build as 5600
                // together with 'K'.
                return TextBuilders.build(new StringBuilder(), (int) ((Float) p0).floatValue(), 'K');
            case 26:
                String str27 = Super16CameraActivity.TAG;
                // Adds 100 before widening, so 0 becomes 100.0f and -100 becomes 0.0f.
                return Float.valueOf(((Integer) p0).intValue() + 100);
            case 27:
                String str28 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 28:
                String str29 = Super16EditorActivity.LOG_TAG;
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            default:
                // Also reached by any out-of-range ordinal. The float is passed unscaled, with 0.
                String str30 = Super16EditorActivity.LOG_TAG;
                String formatted8 = d_2.h(((Float) p0).floatValue(), 0);
                StringTable.get(-97440068803117L, StringTable.data);
                return formatted8;
        }
    }
}
