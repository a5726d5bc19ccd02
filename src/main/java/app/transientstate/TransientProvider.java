/*
 * Exposes one KotlinType, read through getTransient.
 */
package app.transientstate;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TransientProvider {
    KotlinType getTransient();
}
