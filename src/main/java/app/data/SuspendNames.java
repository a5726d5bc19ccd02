/*
 * Exposes the fully qualified name kotlin.suspend as a shared FqName; the static initializer also
 * builds a ClassId named suspend in the built-ins package.
 */
package app.data;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

public abstract class SuspendNames {
    public static final FqName SUSPEND_CLASS_ID = new FqName("kotlin.suspend");

    static {
        new ClassId(StandardNames.BUILT_INS_PACKAGE_FQ_NAME, Name.identifier("suspend"));
    }
}
