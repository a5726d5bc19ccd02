/*
 * Joins named-element access with function traits, adding no members.
 */
package app.compat;

public interface KFunctionCore extends KNamedElement, KFunctionTraits {
}
