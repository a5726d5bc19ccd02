package app.compat;

import app.functions.Provider2;

/**
 * Adds no members; joins KFunctionCore with Provider2 in one type.
 */
public interface KFunctionImpl extends KFunctionCore, Provider2 {
}
