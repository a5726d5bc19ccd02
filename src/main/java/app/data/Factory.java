package app.data;

import model.Query;

import types.TypeArgument;
import types.ValueType;

public interface Factory {
    /**
     * Builds a value type from a query, a name and two type arguments.
     */
    ValueType create(Query query, String str, TypeArgument typeArgument, TypeArgument typeArgument2);
}
