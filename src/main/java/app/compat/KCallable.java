/*
 * Mirrors the shape of Kotlin's callable reflection: invoking by positional arguments or by an
 * untyped argument map, and reading the name, parameters, return type, visibility and modifier
 * flags.
 */
package app.compat;

import java.util.List;
import java.util.Map;
import kotlin.reflect.KVisibility;

public interface KCallable extends kotlin.reflect.KAnnotatedElement {
   Object call(Object... args);

   Object callBy(Map args);

   String getName();

   List getParameters();

   KTypeRef getReturnType();

   List getTypeParameters();

   KVisibility getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();

   boolean isSuspend();
}
