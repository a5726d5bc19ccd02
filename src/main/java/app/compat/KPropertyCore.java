package app.compat;

import app.functions.Provider2;

public interface KPropertyCore extends KPropertyCallable, Provider2 {
   /**
    * Narrows getCore from KFunctionCore to KFunctionImpl for this property kind.
    */
   KFunctionImpl getCore();
}
