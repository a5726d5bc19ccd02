/*
 * Combines KFunctionCore with UnaryFunction and declares nothing further.
 */
package app.compat;

import app.functions.UnaryFunction;

public interface KMethodLike extends KFunctionCore, UnaryFunction {
}
