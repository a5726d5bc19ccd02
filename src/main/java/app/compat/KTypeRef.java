/*
 * Declares nothing beyond KAnnotatedElement, so a reference exposes only annotations.
 */
package app.compat;

public interface KTypeRef extends kotlin.reflect.KAnnotatedElement {
}
