/*
 * Declares two ClickListener checks and a method that turns Requirements into a CallbackFlow.
 */
package app.observer;

import app.config.Requirements;
import app.flow.CallbackFlow;
import app.work.ClickListener;

public interface ValuePredicateSource {
    boolean isSupported(ClickListener clickListener);

    CallbackFlow observe(Requirements requirements);

    boolean isValid(ClickListener clickListener);
}
