/*
 * Resume frame for SyncRepository.saveHashedPresets. hashContext and hashes are extra slots on the
 * frame. invokeSuspend saves the delivered result, sets the sign bit of label and re-enters the
 * method with three null arguments and this frame.
 */
package app.config;

import com.pelnemex.super16.data.dao.HashContext;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class HashListContinuation extends m4.c_2 {
   public HashContext hashContext;
   public List hashes;
   public int label;
   public Object result;
   public final SyncRepository repository;

   public HashListContinuation(SyncRepository repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.saveHashedPresets((List)null, (String)null, (String)null, (Continuation)this);
   }
}
