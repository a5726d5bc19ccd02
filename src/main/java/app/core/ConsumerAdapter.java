/*
 * Adapts CustomFilterDaoImpl's map fillers to Function1: kind 0 passes the ArrayMap argument to
 * fillCustomFilterChangesMap, any other kind to fillCustomFilterMap, and both return Unit.
 */
package app.core;

import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConsumerAdapter implements Function1 {
   public final int kind;
   public final CustomFilterDaoImpl target;

   public ConsumerAdapter(CustomFilterDaoImpl target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      ArrayMap map = (ArrayMap) value;
      switch (kind) {
         case 0:
            this.target.fillCustomFilterChangesMap(map);
            return Unit.INSTANCE;
         default:
            this.target.fillCustomFilterMap(map);
            return Unit.INSTANCE;
      }
   }
}
