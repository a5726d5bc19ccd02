/*
 * Declares mapping a TypeName to a ResolvedType.
 */
package app.data;

import names.TypeName;

public interface Resolver {
    ResolvedType resolveType(TypeName typeName);
}
