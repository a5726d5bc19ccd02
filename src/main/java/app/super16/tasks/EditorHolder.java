package app.super16.tasks;

import com.pelnemex.super16.ui.Super16EditorActivity;

/**
 * Holds the editor activity it was built with; the field is final and never reassigned.
 */
public final class EditorHolder implements app.ralbero.ParameterEvents.EditorListener {
    public final Super16EditorActivity activity;

    public EditorHolder(Super16EditorActivity super16EditorActivity) {
        this.activity = super16EditorActivity;
    }

    /** The editor whose renderer redraws when a film parameter changes. */
    @Override
    public Super16EditorActivity getActivity() {
        return activity;
    }
}
