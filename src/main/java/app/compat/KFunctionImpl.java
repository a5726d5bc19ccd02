package app.compat;

import kotlin.jvm.functions.Function0;

/**
 * Adds no members; joins KFunctionCore with Function0 in one type.
 */
public interface KFunctionImpl extends KFunctionCore, Function0 {
}
