package app.transientstate;

import app.state.TransientState;

public interface TransientProvider {
    /**
     * Returns the TransientState held by the implementing object.
     */
    TransientState getTransient();
}
