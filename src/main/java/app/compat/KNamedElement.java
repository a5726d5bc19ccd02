/*
 * Gives a single accessor to the property callable tied to this element.
 */
package app.compat;

public interface KNamedElement {
   KPropertyCallable getCallable();
}
