/*
 * Is a property callable that also exposes function metadata through getMeta.
 */
package app.compat;

public interface KPropertyMeta extends KPropertyCallable {
   KFunctionMeta getMeta();
}
