package app.typesys;

import app.types.TypeSpec;

/**
 * Both fields are final, so a node never changes after construction.
 */
public final class TypeNode {
   public final TypeSpec type;
   public final TypeNode parent;

   public TypeNode(TypeSpec typesysType, TypeNode Parent) {
      this.type = typesysType;
      this.parent = Parent;
   }
}
