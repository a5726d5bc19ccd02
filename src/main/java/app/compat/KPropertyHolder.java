/*
 * Merges the accessor and metadata views; KFunctionSpec extends KFunctionMeta, so this getMeta
 * satisfies KPropertyMeta.
 */
package app.compat;

public interface KPropertyHolder extends KPropertyAccessor, KPropertyMeta {
   KFunctionSpec getMeta();
}
