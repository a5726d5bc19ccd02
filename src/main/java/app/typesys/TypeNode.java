/*
 * An immutable link in a chain of types, where each node keeps a Kotlin compiler type and its
 * parent node.
 */
package app.typesys;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TypeNode {
   public final KotlinType type;
   public final TypeNode parent;

   public TypeNode(KotlinType typesysType, TypeNode Parent) {
      this.type = typesysType;
      this.parent = Parent;
   }
}
