/*
 * A single-method contract that decides whether two type constructors count as equal.
 */
package app.typesys;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

public interface TypeEqualityChecker {
    boolean areEqualTypes(TypeConstructor typeConstructor, TypeConstructor typeConstructor2);
}
