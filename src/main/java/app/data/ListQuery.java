/*
 * Declares list lookups over Kotlin metadata protobuf messages. Two take a message plus a
 * NameResolver and return an ArrayList, and one takes a class container alone. The rest take a
 * ProtoContainer with a property, an enum entry, a MessageLite with one int, or a MessageLite with
 * two ints and a ValueParameter.
 */
package app.data;

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.List;

public interface ListQuery {
    ArrayList filterItems(ProtoBuf.Type query, NameResolver table);

    ArrayList listFromSource(ProtoContainer.Class notifyingSource);

    List listChildren(ProtoContainer statementPool, MessageLite node, int i);

    List listPage(ProtoContainer statementPool, MessageLite node, int i);

    List listRange(ProtoContainer statementPool, MessageLite node, int i, int i2, ProtoBuf.ValueParameter rangeSpec);

    List loadItems(ProtoContainer statementPool, ProtoBuf.EnumEntry itemSource);

    List readAlbums(ProtoContainer statementPool, ProtoBuf.Property entry);

    List readFolders(ProtoContainer statementPool, ProtoBuf.Property entry);

    ArrayList sortItems(ProtoBuf.TypeParameter sortKey, NameResolver table);
}
