/*
 * Resume frame for FilterRepository.incrementDownloadCount.
 */
package app.config;

import com.pelnemex.super16.data.CustomFilterEntityExt;

import kotlin.coroutines.Continuation;

public final class CustomFilterExtContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final FilterRepository repository;
   public CustomFilterEntityExt filterExt;
   public FilterRepository manager;
   public Object value;

   public CustomFilterExtContinuation(FilterRepository repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The delivered result goes into value, not into result, which this method leaves unchanged.
      // Then the sign bit of label is set and the method is re-entered with a null entity and this
      // frame.
      this.value = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.incrementDownloadCount((CustomFilterEntityExt)null, (Continuation)this);
   }
}
