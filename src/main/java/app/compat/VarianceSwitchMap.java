/*
 * Builds a fixed lookup table from variance ordinal to case number once, when the class loads.
 */
package app.compat;

public abstract class VarianceSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   // Indexed by TypeVariance ordinal.
   static {
      int[] mapping = new int[kotlin.reflect.KVariance.values().length];

      try {
         // Ordinal 1 gets case 1, ordinal 0 gets case 2, ordinal 2 gets case 3; unset slots stay
         // 0.
         mapping[1] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[0] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[2] = 3;
      } catch (NoSuchFieldError e) {
      }

      $EnumSwitchMapping$0 = mapping;
   }
}
