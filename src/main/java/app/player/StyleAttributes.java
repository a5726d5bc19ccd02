/*
 * Holds fixed int arrays whose values rise in ascending order within each array. Only
 * hidableCardAttrs takes its entry from the generated resource constant canRotateItself rather
 * than from a literal.
 */
package app.player;

// Styleable attribute id arrays.
public abstract class StyleAttributes {
   /**
    * Twelve entries; the first six values are smaller than the last six, and the whole array stays
    * in ascending order.
    */
   public static final int[] attrsRoot = new int[]{
      16842901, 16842904, 16842965, 16843014, 16843087, 16843173, 2130968774, 2130968775,
      2130968776, 2130968777, 2130968778, 2130968779
   };
   public static final int[] attrsA = new int[]{2130968649};
   public static final int[] attrsB = new int[]{2130968754};
   /**
    * Thirty-two ascending entries; adding one in the middle shifts the position of every entry
    * after it.
    */
   public static final int[] attrsC = new int[]{
      2130968641, 2130968664, 2130968665, 2130968666, 2130969048, 2130969227, 2130969228,
      2130969229, 2130969238, 2130969275, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969386,
      2130969387, 2130969388, 2130969440, 2130969456, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654,
      2130969655, 2130969656, 2130969657, 2130969658, 2130969855, 2130969856, 2130969891
   };
   public static final int[] attrsD = new int[]{2130968634};
   /**
    * Twenty-one consecutive values, each one higher than the one before it.
    */
   public static final int[] attrsE = new int[]{
      2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775,
      2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784,
      2130969785, 2130969786, 2130969787, 2130969788, 2130969789
   };
   public static final int[] attrsF = new int[]{2130969826};
   public static final int[] attrsG = new int[]{2130969015, 2130969108, 2130969457, 2130969469};
   public static final int[] attrsH = new int[]{2130970093};
   public static final int[] hidableCardAttrs = new int[]{com.pelnemex.super16.R.attr.canRotateItself};
}
