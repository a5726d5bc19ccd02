/*
 * Feeds the editor's export progress to an ExportStateCoroutine that also carries the given title.
 * The block collects only when the activity has a VideoPreview from getVideoExportTask and that
 * preview exposes a scale flow, and it stays suspended for as long as collection lasts. If either
 * one is null, it skips collection and completes with Unit at once. create rebuilds the block with
 * the same activity and title.
 */
package app.super16.tasks;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.strings.StringTable;
import app.ui.handlers.VideoPreview;
import com.pelnemex.super16.ui.Super16EditorActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EditorTitleUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((EditorTitleUpdater) create((Object) (CoroutineScope) arg, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final String title;
    public final Super16EditorActivity activity;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EditorTitleUpdater(activity, title, continuation);
    }

    public EditorTitleUpdater(Super16EditorActivity activity, String title, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.title = title;
    }

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                Super16EditorActivity activity = this.activity;
                String str = title;
                VideoPreview videoPreview = activity.getVideoExportTask();
                // A missing preview or flow is not an error: label stays 0, and the block just
                // returns Unit.
                if (videoPreview != null) {
                    MutableStateFlow scaleFlow = videoPreview.getScaleFlow();
                    if (scaleFlow != null) {
                        FlowCollector exportCollector = new ExportStateCoroutine(activity, str, null);
                        // Set only on the path that collects, so case 1 is reached only by
                        // resuming from this collect call.
                        this.label = 1;
                        // A MutableStateFlow never completes on its own, so this collect ends only
                        // through cancellation or an exception thrown from the collector.
                        Object collect = scaleFlow.collect(exportCollector, this);
                        if (collect == suspended) {
                            return suspended;
                        }
                    }
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException(StringTable.lookup(-149031215962669L, StringTable.values));
        }
        return Unit.INSTANCE;
    }
}
