/*
 * Resume frame for SyncRepository.publishPreset, with slots for a user, a preset, a repository and
 * a value. invokeSuspend saves the delivered result, sets the sign bit of label and re-enters with
 * two nulls and this frame.
 */
package app.config;

import com.pelnemex.super16.data.UserExt;
import com.pelnemex.super16.presets.Preset;

import kotlin.coroutines.Continuation;

public final class PresetContinuation extends m4.c_2 {
   public UserExt user;
   public int label;
   public Object result;
   public final SyncRepository owner;
   public Preset preset;
   public SyncRepository repository;
   public Object value;

   public PresetContinuation(SyncRepository owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.publishPreset((Preset)null, (UserExt)null, (Continuation)this);
   }
}
