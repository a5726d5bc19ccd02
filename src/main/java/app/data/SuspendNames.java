package app.data;

import known.KnownNames;

import names.SourceHolder;
import names.SymbolId;
import names.TargetHolder;

public abstract class SuspendNames {
    /**
     * Holder for the name kotlin.suspend, shared and built once.
     */
    public static final SourceHolder SUSPEND_CLASS_ID = new SourceHolder("kotlin.suspend");

    static {
        new SymbolId(KnownNames.BASE, TargetHolder.of("suspend"));
    }
}
