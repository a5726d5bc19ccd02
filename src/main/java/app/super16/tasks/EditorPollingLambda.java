/*
 * Waits first for the editor activity to stop exporting, then for each pending job it can reach:
 * the renderer's pendingGpu, then pendingCpu, then the video preview's deferred, and last the
 * renderer's pendingSave. Export is polled every 50 ms while the scope is active. Each deferred is
 * awaited only if its owner and the deferred itself are non-null, and a missing one is skipped.
 * label records the wait in progress (1 delay, 2 GPU, 3 CPU, 4 preview, 5 save), and
 * EditorFrameModeLambda runs the whole body under a two-second timeout.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.DelayKt;
import app.render.FrameProcessor2;
import app.strings.StringTable;
import app.ui.handlers.VideoPlayerWrapper;
import com.pelnemex.super16.ui.Super16EditorActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EditorPollingLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    /**
     * Holds the CoroutineScope receiver passed to create; only the polling loop needs it, so it is
     * cleared before each later await.
     */
    public Object scope;
    public final Super16EditorActivity this$0;

    public EditorPollingLambda(Super16EditorActivity super16EditorActivity,
            Continuation continuation) {
        super(2, continuation);
        this.this$0 = super16EditorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        EditorPollingLambda editorPollingLambda = new EditorPollingLambda(this.this$0, continuation);
        editorPollingLambda.scope = obj;
        return editorPollingLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditorPollingLambda) create((CoroutineScope) obj,
                (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope;
        EditorPollingLambda editorPollingLambda = this;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object obj2 = coroutine_suspended;
        int i = editorPollingLambda.label;
        String[] str = StringTable.STRINGS;
        Super16EditorActivity super16EditorActivity = this.this$0;
        // A resumed label continues right after the await it was suspended in.
        awaitSave:
        {
            awaitRecording:
            {
                awaitCpu:
                {
                    if (i != 0) {
                        switch (i) {
                            case 1:
                                // Resume after a delay: the scope is restored from the field and
                                // control falls into the polling loop to check export again.
                                coroutineScope = (CoroutineScope) editorPollingLambda.scope;
                                ResultUtils.throwOnFailure(obj);
                                break;
                            case 2:
                                ResultUtils.throwOnFailure(obj);
                                break awaitCpu;
                            case 3:
                                ResultUtils.throwOnFailure(obj);
                                break awaitRecording;
                            case 4:
                                ResultUtils.throwOnFailure(obj);
                                break awaitSave;
                            case 5:
                                ResultUtils.throwOnFailure(obj);
                                return Unit.INSTANCE;
                            default:
                                throw new IllegalStateException(
                                        StringTable.lookup(-156298300627501L, str));
                        }
                    } else {
                        ResultUtils.throwOnFailure(obj);
                        coroutineScope = (CoroutineScope) editorPollingLambda.scope;
                    }
                    while (true) {
                        // The loop ends once the activity reports it is not exporting or the scope
                        // is inactive; with a 50 ms delay, a 2000 ms timeout allows about 40
                        // checks.
                        if (!editorPollingLambda.this$0.isExporting()
                                || !CoroutineScopeKt.isActive(coroutineScope)) {
                            break;
                        }
                        // Saved before delaying so that case 1 can read the scope back after the
                        // resume.
                        editorPollingLambda.scope = coroutineScope;
                        editorPollingLambda.label = 1;
                        if (DelayKt.delay(50L, editorPollingLambda) == obj2) {
                            return obj2;
                        }
                    }
                    FrameProcessor2 frameProcessor2 = super16EditorActivity.getRenderer();
                    if (frameProcessor2 != null) {
                        CompletableDeferred pendingGpu = frameProcessor2.getPendingGpu();
                        if (pendingGpu != null) {
                            // No later step needs the scope. Label 2 makes a resume break out of
                            // awaitCpu straight to the CPU step.
                            editorPollingLambda.scope = null;
                            editorPollingLambda.label = 2;
                            if (pendingGpu.await(editorPollingLambda) == obj2)
                                return obj2;
                        }
                    }
                }
                // Reached after the GPU step or through break awaitCpu on a label 2 resume; the
                // renderer is fetched again instead of reusing the earlier reference.
                FrameProcessor2 frameProcessor22 = super16EditorActivity.getRenderer();
                if (frameProcessor22 != null) {
                    CompletableDeferred pendingCpu = frameProcessor22.getPendingCpu();
                    if (pendingCpu != null) {
                        editorPollingLambda.scope = null;
                        // Label 3 makes a resume break out of awaitRecording to the preview step,
                        // skipping the loop and both renderer waits.
                        editorPollingLambda.label = 3;
                        if (pendingCpu.await(editorPollingLambda) == obj2)
                            return obj2;
                    }
                }
            }
            // Reached after the CPU step or through break awaitRecording on a label 3 resume; a
            // null preview or null deferred skips this wait.
            VideoPlayerWrapper videoPlayerWrapper = super16EditorActivity.getVideoPreview();
            if (videoPlayerWrapper != null) {
                CompletableDeferred scope = videoPlayerWrapper.getScope();
                if (scope != null) {
                    editorPollingLambda.scope = null;
                    // Label 4 resumes through break awaitSave, going directly to the pendingSave
                    // step.
                    editorPollingLambda.label = 4;
                    if (scope.await(editorPollingLambda) == obj2)
                        return obj2;
                }
            }
        }
        // Reached after the preview step or through break awaitSave on a label 4 resume.
        FrameProcessor2 frameProcessor23 = super16EditorActivity.getRenderer();
        CompletableDeferred pendingSave;
        if (frameProcessor23 == null
                || (pendingSave = frameProcessor23.getPendingSave()) == null) {
            // With no renderer or no pending save the body returns null instead of Unit;
            // EditorFrameModeLambda ignores the value either way.
            return null;
        }
        editorPollingLambda.scope = null;
        editorPollingLambda.label = 5;
        if (pendingSave.await(editorPollingLambda) == obj2) {
            return obj2;
        }
        // Reached when pendingSave was already complete and await did not suspend; case 5 covers
        // the resume after a suspended await.
        return Unit.INSTANCE;
    }
}
