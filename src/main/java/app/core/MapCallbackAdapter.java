/*
 * Adapts one of three ExternalPresetDao fill methods to a Kotlin Function1, so it can be passed as
 * a callback that receives an ArrayMap; mode selects which method runs.
 */
package app.core;
import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MapCallbackAdapter implements Function1 {
   public final int mode;
   public final ExternalPresetDao target;

   public MapCallbackAdapter(ExternalPresetDao target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final Object invoke(Object map) {
      Object result;
      // Only 0 and 1 select their own methods; any other mode falls through to fillPresetEntities,
      // and every path returns Unit.
      switch(this.mode) {
      case 0:
         this.target.fillHashContexts((ArrayMap)map);
         result = Unit.INSTANCE;
         break;
      case 1:
         this.target.fillPresetChangesEntities((ArrayMap)map);
         result = Unit.INSTANCE;
         break;
      default:
         this.target.fillPresetEntities((ArrayMap)map);
         result = Unit.INSTANCE;
      }

      return result;
   }
}
