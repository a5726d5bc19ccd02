/*
 * Waits for the camera activity's in-flight work to settle, one step after another. First it polls
 * every 50 ms while isCameraRestarting is set and the scope is active. It then awaits, in turn,
 * the processor's pending GPU deferred, its pending CPU deferred, the camera controller's pending
 * release and the processor's pending save. A step is skipped when its owner or its deferred is
 * null. state records which wait is being resumed (1 delay, 2 GPU, 3 CPU, 4 release, 5 save), and
 * the nested labels route each resumption to the following step.
 */
package app.super16.tasks;

import com.pelnemex.super16.ui.Super16CameraActivity;

import kotlin.coroutines.Continuation;

import app.camera.CameraController;
import app.core2.ResultUtils;
import app.functions.BinaryFunction;
import app.render.FrameProcessor2;
import kotlin.Unit;
import app.strings.StringTable;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.CoroutineScope;

public final class RecordingMonitorCoroutine extends SuspendLambda implements BinaryFunction<Object, Object, Object> {
    public final Super16CameraActivity activity;
    public int state;
    public Object scope;

    public RecordingMonitorCoroutine(Super16CameraActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RecordingMonitorCoroutine recordingMonitorCoroutine = new RecordingMonitorCoroutine(this.activity, continuation);
        // The CoroutineScope passed to invoke is kept in scope; the poll loop checks it, so
        // cancelling the scope ends the polling early.
        recordingMonitorCoroutine.scope = obj;
        return recordingMonitorCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecordingMonitorCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = this.state;
        // unit stays null unless the final save await runs. The result is null when the processor
        // or its pending save is missing at the end, and Unit otherwise.
        Unit unit = null;
        // Breaking out of a labelled block jumps to the step after the matching await: resumeCpu
        // continues at the CPU wait, resumeCamera at the release wait and resumeSave at the save
        // wait.
        resumeSave: {
            resumeCamera: {
                resumeCpu: {
                    CoroutineScope coroutineScope;
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i != 4) {
                                        if (i != 5) {
                                            throw new IllegalStateException(StringTable.get(-114306405374509L, StringTable.data));
                                        }
                                        ResultUtils.throwOnFailure(obj);
                                        // State 5 means the save await, the last step, has
                                        // finished, so Unit is returned directly.
                                        return Unit.INSTANCE;
                                    }
                                    ResultUtils.throwOnFailure(obj);
                                    break resumeSave;
                                }
                                ResultUtils.throwOnFailure(obj);
                                break resumeCamera;
                            }
                            ResultUtils.throwOnFailure(obj);
                            break resumeCpu;
                        }
                        // State 1 is a return from a 50 ms delay; the saved scope is restored and
                        // the loop checks the restart flag again.
                        coroutineScope = (CoroutineScope) this.scope;
                        ResultUtils.throwOnFailure(obj);
                    } else {
                        ResultUtils.throwOnFailure(obj);
                        coroutineScope = (CoroutineScope) this.scope;
                    }
                    // Poll until the camera has finished restarting
                    while (this.activity.isCameraRestarting && CoroutineScopeKt.isActive(coroutineScope)) {
                        // The scope goes back into the field before every delay, because locals
                        // are lost on suspension. A restart lasting 120 ms takes about three 50 ms
                        // delays before the flag reads false.
                        this.scope = coroutineScope;
                        this.state = 1;
                        if (DelayKt.delay(50L, this) == coroutineSingletons) {
                            return coroutineSingletons;
                        }
                    }
                    // The processor field is read again at each step, so these checks use whatever
                    // the activity holds after any earlier suspension.
                    FrameProcessor2 frameProcessor2 = this.activity.processor;
                    if (frameProcessor2 != null) {
                        CompletableDeferred pendingGpu = frameProcessor2.getPendingGpu();
                        if (pendingGpu != null) {
                            // scope is cleared before each later await because no step after the
                            // poll loop reads it.
                            this.scope = null;
                            this.state = 2;
                            if (pendingGpu.await(this) == coroutineSingletons) {
                                return coroutineSingletons;
                            }
                        }
                    }
                }
                FrameProcessor2 frameProcessor2 = this.activity.processor;
                if (frameProcessor2 != null) {
                    CompletableDeferred pendingCpu = frameProcessor2.getPendingCpu();
                    if (pendingCpu != null) {
                        this.scope = null;
                        this.state = 3;
                        if (pendingCpu.await(this) == coroutineSingletons) {
                            return coroutineSingletons;
                        }
                    }
                }
            }
            CameraController cameraController = this.activity.cameraController;
            if (cameraController != null) {
                // This step looks at the camera controller, not the processor; when either the
                // controller or its pending release is null, control moves straight to the save
                // step.
                CompletableDeferred pendingRelease = cameraController.getPendingRelease();
                if (pendingRelease != null) {
                    this.scope = null;
                    this.state = 4;
                    if (pendingRelease.await(this) == coroutineSingletons) {
                        return coroutineSingletons;
                    }
                }
            }
        }
        FrameProcessor2 frameProcessor2 = this.activity.processor;
        if (frameProcessor2 == null) {
            // With no processor at the end, the coroutine completes with null rather than Unit,
            // even if earlier waits ran.
            return unit;
        }
        CompletableDeferred pendingSave = frameProcessor2.getPendingSave();
        if (pendingSave == null) {
            return unit;
        }
        this.scope = null;
        this.state = 5;
        if (pendingSave.await(this) == coroutineSingletons) {
            return coroutineSingletons;
        }
        // Reached either directly when pendingSave completes without suspending, or never on the
        // suspended path, which returns Unit through state 5 instead.
        unit = Unit.INSTANCE;
        return unit;
    }
}
