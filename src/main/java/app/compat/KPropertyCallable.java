/*
 * Exposes the function core behind a callable; subinterfaces narrow its return type.
 */
package app.compat;

public interface KPropertyCallable extends KCallable {
   KFunctionCore getCore();
}
