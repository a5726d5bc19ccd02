package app.player;

import app.filter.CameraPreset;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Holds the process-wide preset store and starts its collector on the IO dispatcher.
 */
public abstract class CoroutineScopeHolder {
    public static final MutableSharedFlow<CameraPreset> scope;

    static {
        CoroutineScope launchScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // The store is assigned before the collector is launched, so the collector never sees a
        // null field.
        // It keeps the newest preset, so one offered before the collector starts is not lost.
        scope = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);
        BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FrameFlowCollector());
    }

    public static void release(CameraPreset lens) {
        // Null presets are ignored. Otherwise the preset is offered to the store without
        // suspending.
        if (lens != null) {
            scope.tryEmit(lens);
        }

    }
}
