/*
 * Receiver value wrapping a KotlinType, passing null as the second base-constructor argument.
 * toString prefixes the type with "{Transient}" for debug output.
 */
package app.transientstate;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TransientWrapper extends AbstractReceiverValue {
    public TransientWrapper(KotlinType transientState) {
        super(transientState, null);
    }

    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }
}
