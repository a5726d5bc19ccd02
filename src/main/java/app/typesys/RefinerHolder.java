/*
 * Holds one shared module capability key named KotlinTypeRefiner, created at class load.
 */
package app.typesys;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability;

public abstract class RefinerHolder {
   public static final ModuleCapability REFINER = new ModuleCapability("KotlinTypeRefiner");
}
