/*
 * Maps a camera preset to a new conflated flow. invoke passes the preset to create, which puts it
 * in a fresh instance, and then runs that instance once. invokeSuspend builds a PresetFlowBlock
 * for the preset and returns it wrapped in a ConflatedStateFlow, without ever suspending.
 */
package app.player;

import app.base.Unit;
import app.core2.ResultUtils;
import app.coroutines.SuspendLambda;
import app.filter.CameraPreset;
import app.flow.ConflatedStateFlow;
import app.flow.FrameModeStore;
import app.functions.BinaryFunction;
import kotlin.coroutines.Continuation;

public final class CameraStateCoroutine extends SuspendLambda implements BinaryFunction {
   public Object preset;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      CameraStateCoroutine coroutine = new CameraStateCoroutine(2, completion);
      coroutine.preset = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // Each call works on a new instance, so the preset field of the receiver is never written by
      // invoke.
      return ((CameraStateCoroutine)this.create((CameraPreset)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultUtils.throwOnFailure(result);
      CameraPreset lens = (CameraPreset)this.preset;
      Object store = CoroutineScopeHolder.scope;
      // A new block and flow are built on every run, so two calls with the same preset still get
      // separate flows.
      PresetFlowBlock block = new PresetFlowBlock(lens, null);
      return new ConflatedStateFlow(block, 1);
   }

   public CameraStateCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }
}
