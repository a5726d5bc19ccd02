/*
 * Builds a lookup table once at class load, giving each of the first three variance ordinals a
 * case number.
 */
package app.compat;

public abstract class VarianceSwitchTable {
   public static final int[] $EnumSwitchMapping$0 = new int[kotlin.reflect.KVariance.values().length];

   // Indexed by TypeVariance ordinal.
   static {
        try {
           // Each case is the ordinal plus one: 0 gets 1, 1 gets 2, 2 gets 3.
           $EnumSwitchMapping$0[0] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
           $EnumSwitchMapping$0[1] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
           $EnumSwitchMapping$0[2] = 3;
        } catch (NoSuchFieldError e) {
        }

   }
}
