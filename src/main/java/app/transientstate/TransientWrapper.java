package app.transientstate;

import app.dispatch.DispatchBase;

import app.state.TransientState;

public final class TransientWrapper extends DispatchBase {
    public TransientWrapper(TransientState transientState) {
        super(transientState);
    }

    @Override
    public final String toString() {
        return "{Transient} : " + getTransient();
    }
}
