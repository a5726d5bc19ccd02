/*
 * Adds no members to Kotlin's KClassifier, giving it a local type name.
 */
package app.compat;

public interface KTypeDescriptor extends kotlin.reflect.KClassifier {
}
