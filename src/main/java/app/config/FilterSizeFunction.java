/*
 * Combines a list and a numeric limit into either the list itself or null: the list is returned
 * only while its size is below the limit. invoke creates a new instance for every call, stores
 * both arguments on it and runs invokeSuspend at once, which never suspends.
 */
package app.config;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class FilterSizeFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
   public List list;
   public long minSize;

   public FilterSizeFunction(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Object invoke(Object items, Object size, Object continuation) {
      FilterSizeFunction function = new FilterSizeFunction(3, (Continuation)continuation);
      function.list = (List)items;
      // The limit may be any Number and is widened to long, so an Integer 3 becomes 3L.
      function.minSize = ((Number)size).longValue();
      return function.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      List items = this.list;
      long minSize = this.minSize;
      // Example: with a limit of 3, a two-item list is returned unchanged and a three-item list
      // gives null. A limit of 0 or below always gives null.
      int size = items.size();
      // The list is passed on only while it is smaller than the limit.
      if (size >= minSize) {
         items = null;
      }

      return items;
   }
}
