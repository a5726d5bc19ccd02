package app.compat;

import androidx.lifecycle.d0_2;

import java.util.Collection;
import java.util.List;

/**
 * Collections and lists are raw, so callers must cast the elements they read.
 */
public interface KClassifierHolder extends KClassifierBase, KAnnotated, KDeclaration {
   Collection getMembers();

   List getConstructors();

   boolean isData();

   String getQualifiedName();

   Collection getNestedTypes();

   String getSimpleName();

   Object getCompanionObject();

   boolean isCompanion();

   Collection getDeclaredFunctions();

   boolean isInstanceOf(d0_2 value);
}
