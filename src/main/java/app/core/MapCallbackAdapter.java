package app.core;

/**
 * Routes a key map to one of three fill methods on the target, chosen by mode.
 */
public final class MapCallbackAdapter implements t4.b_2 {
   public final int mode;
   public final ExternalPresetDao target;

   public MapCallbackAdapter(ExternalPresetDao target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final Object invoke(Object map) {
      Object result;
      switch(this.mode) {
      case 0:
         this.target.fillHashContexts((u.e_2)map);
         result = g4.s_2.a;
         break;
      case 1:
         this.target.fillPresetChangesEntities((u.e_2)map);
         result = g4.s_2.a;
         break;
      // Any mode other than 0 or 1 lands here.
      default:
         this.target.fillPresetEntities((u.e_2)map);
         result = g4.s_2.a;
      }

      return result;
   }
}
