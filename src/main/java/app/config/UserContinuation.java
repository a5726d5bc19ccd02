/*
 * Resume frame for SyncRepository.saveUser, with a slot for a user entity. invokeSuspend saves the
 * delivered result, sets the sign bit of label and re-enters saveUser with a null user and this
 * frame.
 */
package app.config;

import com.pelnemex.super16.data.entities.UserEntity;

import kotlin.coroutines.Continuation;

public final class UserContinuation extends m4.c_2 {
   public int label;
   public Object result;
   public final SyncRepository repository;
   public UserEntity user;

   public UserContinuation(SyncRepository repository, Continuation continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.saveUser((UserEntity)null, (Continuation)this);
   }
}
