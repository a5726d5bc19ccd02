/*
 * Adds to ListQuery two lookups that take a container, a property message and a KotlinType and
 * return an untyped result.
 */
package app.data;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface ResultFetcher extends ListQuery {
    Object fetch(ProtoContainer statementPool, ProtoBuf.Property entry, KotlinType valueType);

    Object resolve(ProtoContainer statementPool, ProtoBuf.Property entry, KotlinType valueType);
}
