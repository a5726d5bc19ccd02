/*
 * Reads a value from a given receiver and narrows getCore to KMethodLike.
 */
package app.compat;

import app.functions.UnaryFunction;

public interface KPropertyAccessor extends KPropertyCallable, UnaryFunction {
   KMethodLike getCore();

   Object get(Object receiver);
}
