/*
 * Has the same parents as KFunctionCore but is a separate type, so neither is assignable to the
 * other.
 */
package app.compat;

public interface KFunctionMeta extends KNamedElement, KFunctionTraits {
}
