/*
 * Combines function metadata with BinaryFunction and declares nothing further.
 */
package app.compat;

import app.functions.BinaryFunction;

public interface KFunctionSpec extends KFunctionMeta, BinaryFunction {
}
