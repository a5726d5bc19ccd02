package app.player;

import app.filter.CameraPreset;
import app.flow.Flows;
import app.flow.FrameModeStore;
import app.jobs.CoroutineLauncher;
import app.jobs.Dispatchers;
import app.scopes.ScopeImpl;

/**
 * Holds the process-wide preset store and starts its collector on the IO dispatcher.
 */
public abstract class CoroutineScopeHolder {
    public static final FrameModeStore scope;

    static {
        ScopeImpl launchScope = CoroutineLauncher.scopeOf(Dispatchers.IO);
        // The store is assigned before the collector is launched, so the collector never sees a
        // null field.
        scope = Flows.createStore();
        CoroutineLauncher.launch(launchScope, null, 0, new StoreCollectorCoroutine(2, null), 3);
    }

    public static void release(CameraPreset lens) {
        // Null presets are ignored. Otherwise the preset is offered to the store without
        // suspending.
        if (lens != null) {
            scope.tryEmit(lens);
        }

    }
}
