package app.config;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class FilterSizeFunction extends m4.i implements t4.d_2 {
   public List list;
   public long minSize;

   public FilterSizeFunction(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Object b(Object items, Object size, Object continuation) {
      // A fresh instance is built per call, so separate calls never share list or minSize.
      FilterSizeFunction function = new FilterSizeFunction(3, (Continuation)continuation);
      function.list = (List)items;
      function.minSize = ((Number)size).longValue();
      return function.invokeSuspend(g4.s_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = l4.a_2.COROUTINE_SUSPENDED;
      i1.e_2.C(result);
      List items = this.list;
      long minSize = this.minSize;
      // Example: 3 items with minSize 5 returns the list, while 5 or more items returns null. The
      // int size widens to long for the comparison.
      int size = items.size();
      // The list is passed on only while it is smaller than the limit.
      if (size >= minSize) {
         items = null;
      }

      return items;
   }
}
