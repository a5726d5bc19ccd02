/*
 * Single-argument function whose behaviour is chosen by type, fixed at construction. The available
 * conversions are scaling a Float by 100 either way, formatting a Float through
 * d_2.formatDecimals, converting between Integer and Float, truncating to int, and building a
 * 'K'-suffixed value through TextBuilders. Types 0 to 28 have their own cases and every other
 * value takes the default.
 */
package app.super16.tasks;

import com.bumptech.glide.d_2;

import app.functions.UnaryFunction;
import app.strings.StringTable;
import text.TextBuilders;

public final class ValueFormatter4 implements UnaryFunction {
    public final int type;

    public ValueFormatter4(int ordinal) {
        this.type = ordinal;
    }

    @Override
    public final Object invoke(Object p0) {
        // Each case casts p0 to the type it expects. A wrong box type throws ClassCastException,
        // and null throws NullPointerException when it is unboxed.
        switch (this.type) {
            case 0:
                // Multiplies by 100; for example, 0.25f becomes 25.0f. Cases 3, 8, 11, 14, 19, 24
                // and 27 do the same.
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 1:
                // Divides by 100; for example, 25.0f becomes 0.25f. Cases 5, 9, 12, 15, 20, 28 and
                // 28's siblings behave the same, subject to float rounding.
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 2:
                // Passes the value divided by 100, with 2, to d_2.formatDecimals and returns its String. For
                // example, 150.0f is passed as 1.5f.
                String formatted = d_2.formatDecimals(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-134935133297197L, StringTable.data);
                return formatted;
            case 3:
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 4:
                // Integer input is widened to Float; for example, 5 becomes 5.0f. Case 17 is
                // identical.
                return Float.valueOf(((Integer) p0).intValue());
            case 5:
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 6:
                String formatted2 = d_2.formatDecimals(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-134625895651885L, StringTable.data);
                return formatted2;
            case 7:
                String formatted3 = d_2.formatDecimals(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-134986672904749L, StringTable.data);
                return formatted3;
            case 8:
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 9:
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 10:
                String formatted4 = d_2.formatDecimals(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-135038212512301L, StringTable.data);
                return formatted4;
            case 11:
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 12:
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 13:
                // The input is divided by 100 and then 1 is subtracted before formatting with 2;
                // for example, 150.0f is passed as 0.5f.
                String formatted5 = d_2.formatDecimals((((Float) p0).floatValue() / 100.0f) - 1.0f, 2);
                StringTable.get(-135089752119853L, StringTable.data);
                return formatted5;
            case 14:
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 15:
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 16:
                // The cast to int truncates toward zero; for example, 3.9f gives 3 and -3.9f gives
                // -3. Case 22 is identical.
                return Integer.valueOf((int) ((Float) p0).floatValue());
            case 17:
                return Float.valueOf(((Integer) p0).intValue());
            case 18:
                String formatted6 = d_2.formatDecimals(((Float) p0).floatValue() / 100.0f, 2);
                StringTable.get(-135141291727405L, StringTable.data);
                return formatted6;
            case 19:
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 20:
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            case 21:
                // The value is not divided here and is formatted with 0; for example, 150.0f is
                // passed as 150.0f. The default case matches this.
                String formatted7 = d_2.formatDecimals(((Float) p0).floatValue(), 0);
                StringTable.get(-135192831334957L, StringTable.data);
                return formatted7;
            case 22:
                return Integer.valueOf((int) ((Float) p0).floatValue());
            case 23:
                // Like case 16, but the truncated value is returned as a String; 3.9f gives "3".
                return String.valueOf((int) ((Float) p0).floatValue());
            case 24:
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 25:
                // The value is truncated to int and then passed with 'K' to TextBuilders.build,
                // using a new StringBuilder; for example, 5600.7f is passed as 5600.
                return TextBuilders.build(new StringBuilder(), (int) ((Float) p0).floatValue(), 'K');
            case 26:
                // 100 is added in int arithmetic before the result is widened; for example, 20
                // gives 120.0f.
                return Float.valueOf(((Integer) p0).intValue() + 100);
            case 27:
                return Float.valueOf(((Float) p0).floatValue() * 100.0f);
            case 28:
                return Float.valueOf(((Float) p0).floatValue() / 100.0f);
            default:
                // Any type outside 0 to 28, including negatives, ends up here.
                String formatted8 = d_2.formatDecimals(((Float) p0).floatValue(), 0);
                StringTable.get(-97440068803117L, StringTable.data);
                return formatted8;
        }
    }
}
