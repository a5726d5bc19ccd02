/*
 * Flow adapter that, on each collect, wraps the downstream collector in a PresetCollector running
 * the stage given by mode and collects the upstream flow into it, so the stage sees every upstream
 * value before downstream does. The owner AuthViewModel is passed through to the collector
 * unchanged.
 */
package app.presets;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PresetFlowCollect implements Flow {
    public PresetFlowCollect(Flow upstream, AuthViewModel owner, int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.owner = owner;
    }

    public final int mode;
    public final AuthViewModel owner;
    public final Flow upstream;

    @Override
    public final Object collect(FlowCollector downstream, Continuation continuation) {
        // Modes 0 to 3 map to the same PresetCollector mode; the result is Unit when upstream
        // finished without suspending, otherwise the suspension marker is passed back so the
        // caller resumes later.
        switch (mode) {
            case 0: {
                PresetCollector collector = new PresetCollector(downstream, this.owner, 0);
                Object var7 = this.upstream.collect(collector, continuation);
                return var7 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : var7;
            }
            case 1: {
                PresetCollector collector2 = new PresetCollector(downstream, this.owner, 1);
                Object var9 = this.upstream.collect(collector2, continuation);
                return var9 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : var9;
            }
            case 2: {
                PresetCollector collector3 = new PresetCollector(downstream, this.owner, 2);
                Object var11 = this.upstream.collect(collector3, continuation);
                return var11 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : var11;
            }
            case 3: {
                PresetCollector collector4 = new PresetCollector(downstream, this.owner, 3);
                Object var13 = this.upstream.collect(collector4, continuation);
                return var13 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : var13;
            }
            // Every other mode value, negative ones included, becomes PresetCollector mode 4,
            // which takes that collector's default branch.
            default: {
                PresetCollector collector5 = new PresetCollector(downstream, this.owner, 4);
                Object var15 = this.upstream.collect(collector5, continuation);
                return var15 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : var15;
            }
        }
    }
}
