/*
 * Adds no members; implementers supply just what Kotlin's KAnnotatedElement declares.
 */
package app.compat;

public interface KAnnotatedBase extends kotlin.reflect.KAnnotatedElement {
}
