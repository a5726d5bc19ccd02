/*
 * Describes a class-like element for reflection, covering its members, constructors, nested types,
 * names, companion object and a runtime instance check, while also acting as a Kotlin declaration
 * container and classifier.
 */
package app.compat;


import java.util.Collection;
import java.util.List;

public interface KClassifierHolder extends kotlin.reflect.KDeclarationContainer, kotlin.reflect.KAnnotatedElement, kotlin.reflect.KClassifier {
   Collection getMembers();

   List getConstructors();

   boolean isData();

   String getQualifiedName();

   Collection getNestedTypes();

   String getSimpleName();

   Object getCompanionObject();

   boolean isCompanion();

   Collection getDeclaredFunctions();

   boolean isInstanceOf(Object value);
}
