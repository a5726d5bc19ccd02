/*
 * Suspend lambda that receives a ValidationState and sets the FilterImportFragment's save button
 * and status label to match, without suspending. create stores the state in the state field and
 * invokeSuspend reads it back, so each invoke works on a fresh instance that holds one state.
 */
package app.super16.tasks;

import app.core2.ResultUtils;
import app.errors.IllegalDataStoreState;
import app.presets.ValidationState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveButtonUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The ValidationState for this run, set by create and read once in invokeSuspend.
     */
    public Object state;
    public final FilterImportFragment this$0;

    public SaveButtonUpdater(FilterImportFragment filterImportFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = filterImportFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        final SaveButtonUpdater saveButtonUpdater = new SaveButtonUpdater(this.this$0, continuation);
        saveButtonUpdater.state = obj;
        return saveButtonUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a ValidationState; any other type fails with
        // ClassCastException before create runs.
        return ((SaveButtonUpdater) create((ValidationState) obj,
                (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        ValidationState validationState = (ValidationState) this.state;
        // The branch depends only on the enum's ordinal, so reordering the ValidationState
        // constants would swap the two button states.
        switch (validationState.ordinal()) {
            // Ordinal 0: the button is fully opaque and clickable, and the label reads "Save".
            case 0:
                this.this$0.getVb2().saveButton.setAlpha(1.0f);
                this.this$0.getVb2().saveButton.setEnabled(true);
                this.this$0.getVb2().statusLabel.setText("Save");
                break;
            // Ordinal 1: the button is dimmed to 0.5 alpha and disabled, and the label shows the
            // state's own message.
            case 1:
                this.this$0.getVb2().saveButton.setAlpha(0.5f);
                this.this$0.getVb2().saveButton.setEnabled(false);
                this.this$0.getVb2().statusLabel.setText(validationState.message);
                break;
            default:
                // Any ordinal other than 0 or 1 throws, leaving the button in whatever state it
                // had before.
                throw new IllegalDataStoreState(0);
        }
        return Unit.INSTANCE;
    }
}
