/*
 * Declares one method that returns a boxed Boolean flag.
 */
package app.data;

public interface BooleanProvider {
    Boolean getFlag();
}
