/*
 * Checks each incoming value against a ConstraintController and offers the outcome to a producer
 * as a ConstraintState.
 */
package app.observer;

import app.producer.ChannelProducer;
import app.producer.Producer;
import app.status.ConstraintState;
import app.status.MatchedState;
import app.status.UnmatchedState;

public final class ValueEmitter {
    public final ConstraintController checker;
    public final Producer emitter;

    public ValueEmitter(ConstraintController constraintController, Producer producer) {
        this.checker = constraintController;
        this.emitter = producer;
    }

    /**
     * A satisfied constraint yields a new MatchedState carrying the controller's scheduler limit;
     * otherwise the shared UnmatchedState singleton is sent. The cast means emitter must be a
     * ChannelProducer, or a ClassCastException is thrown.
     */
    public final void emitValue(Object obj) {
        ConstraintController constraintController = this.checker;
        ConstraintState state;
        if (constraintController.isSatisfiedBy(obj)) {
            state = new MatchedState(constraintController.getSchedulerLimit());
        } else {
            state = UnmatchedState.INSTANCE;
        }
        ChannelProducer channelProducer = (ChannelProducer) this.emitter;
        channelProducer.offer(state);
    }
}
