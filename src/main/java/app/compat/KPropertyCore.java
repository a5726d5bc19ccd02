/*
 * Narrows getCore to KFunctionImpl and also makes the property a Function0.
 */
package app.compat;

import kotlin.jvm.functions.Function0;

public interface KPropertyCore extends KPropertyCallable, Function0 {
   KFunctionImpl getCore();
}
