/*
 * Declares building a KotlinType from a ProtoBuf.Type message, a string and two SimpleType values.
 */
package app.data;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface Factory {
    KotlinType create(ProtoBuf.Type query, String str, SimpleType typeArgument, SimpleType typeArgument2);
}
