/*
 * Single-argument function whose conversion is chosen by $kind. The conversions scale by 100 up or
 * down, take a percentage's complement, truncate to an int or its text, pass value/100 with 2 to
 * formatDecimals, or report a throwable to Firebase Crashlytics. The argument's runtime type must
 * match the case: Integer for kinds 2, 14 and 19, a Throwable or null for kind 3, and Float for
 * all the others. A wrong type throws ClassCastException, and a null number throws
 * NullPointerException when it is unboxed.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.strings.StringTable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueFormatter3 implements Function1<Object, Object> {
    public final int $kind;

    public ValueFormatter3(int kind) {
        this.$kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        switch ($kind) {
            case 0 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Scales a fraction to a percentage and truncates toward zero: 0.456 gives 45.6
                // and the text "45", while -0.456 gives "-45".
                return String.valueOf((int) (floatValue * 100.0f));
            }
            case 1 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // There is no rounding here: 0.25 becomes 25.0, and kind 4 turns it back into
                // 0.25.
                return Float.valueOf(floatValue * 100.0f);
            }
            case 2 -> {
                int intValue = (Integer) p;
                String tag = Super16CameraActivity.TAG;
                // Widens an Integer to float. Values above 2^24 may lose precision, for example
                // 16777217 becomes 16777216.0.
                return Float.valueOf((float) intValue);
            }
            case 3 -> {
                Throwable th = (Throwable) p;
                String tag = Super16CameraActivity.TAG;
                // A null throwable is skipped, so nothing is reported and the result is still
                // Unit.
                if (th != null) {
                    FirebaseCrashlytics.getInstance().recordException(th);
                }
                return Unit.INSTANCE;
            }
            case 4 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue / 100.0f);
            }
            case 5 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Passes the value divided by 100 and the digit count 2 to formatDecimals, so 125
                // is passed as 1.25. Kinds 8, 11 and the default branch do the same.
                String formatted = com.bumptech.glide.d_2.formatDecimals(floatValue / 100.0f, 2);
                StringTable.lookup(-134728974866989L, StringTable.table);
                return formatted;
            }
            case 6 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Same conversion as kind 1; kinds 9, 23 and 27 match it too.
                return Float.valueOf(floatValue * 100.0f);
            }
            case 7 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Same as kind 4, as are kinds 10, 24, 25 and 28.
                return Float.valueOf(floatValue / 100.0f);
            }
            case 8 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                String formatted = com.bumptech.glide.d_2.formatDecimals(floatValue / 100.0f, 2);
                StringTable.lookup(-134780514474541L, StringTable.table);
                return formatted;
            }
            case 9 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue * 100.0f);
            }
            case 10 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue / 100.0f);
            }
            case 11 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                String formatted = com.bumptech.glide.d_2.formatDecimals(floatValue / 100.0f, 2);
                StringTable.lookup(-134832054082093L, StringTable.table);
                return formatted;
            }
            case 12 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // The cast truncates toward zero and saturates: 3.9 gives 3, NaN gives 0, and
                // values past the int range give Integer.MAX_VALUE or Integer.MIN_VALUE. Kind 20
                // behaves the same.
                return Integer.valueOf((int) floatValue);
            }
            case 13 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Same as kind 0, as is kind 15.
                return String.valueOf((int) (floatValue * 100.0f));
            }
            case 14 -> {
                int intValue = (Integer) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf((float) intValue);
            }
            case 15 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return String.valueOf((int) (floatValue * 100.0f));
            }
            case 16 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Complement of a percentage: 0.3 gives 100 - 30 = 70.0.
                return Float.valueOf(100.0f - floatValue * 100.0f);
            }
            case 17 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Inverse of kind 16: 70 gives 1 - 0.7, about 0.3 in float arithmetic.
                return Float.valueOf(1.0f - floatValue / 100.0f);
            }
            case 18 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Truncates without scaling, so 45.6 gives "45"; kinds 21, 22 and 26 are the same.
                return String.valueOf((int) floatValue);
            }
            case 19 -> {
                int intValue = (Integer) p;
                String tag = Super16CameraActivity.TAG;
                // Same widening as kinds 2 and 14.
                return Float.valueOf((float) intValue);
            }
            case 20 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Integer.valueOf((int) floatValue);
            }
            case 21 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return String.valueOf((int) floatValue);
            }
            case 22 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return String.valueOf((int) floatValue);
            }
            case 23 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue * 100.0f);
            }
            case 24 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue / 100.0f);
            }
            case 25 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue / 100.0f);
            }
            case 26 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return String.valueOf((int) floatValue);
            }
            case 27 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue * 100.0f);
            }
            case 28 -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                return Float.valueOf(floatValue / 100.0f);
            }
            default -> {
                float floatValue = (Float) p;
                String tag = Super16CameraActivity.TAG;
                // Every kind outside 0 to 28 lands here, including negative ones, and is formatted
                // like kind 5.
                String formatted = com.bumptech.glide.d_2.formatDecimals(floatValue / 100.0f, 2);
                StringTable.lookup(-134883593689645L, StringTable.table);
                return formatted;
            }
        }
    }
}
