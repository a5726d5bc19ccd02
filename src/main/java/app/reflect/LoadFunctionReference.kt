/*
 * Wraps the loader's loadFunction member as a two-argument Kotlin function reference, whose owner,
 * name and JVM signature describe that member to reflection.
 */
package app.reflect

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as DescriptorLoader
import app.functions.BinaryFunction
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as FunctionProto
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to [DescriptorLoader.loadFunction], called with the loader
 * and the function proto to load.
 */
object LoadFunctionReference : FunctionReference(2), BinaryFunction<Any, Any, Any?> {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(DescriptorLoader::class.java)
    override val name: String get() = "loadFunction"
    override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    /**
     * Casts the receiver and the proto before loading, so arguments of any other type fail with
     * ClassCastException.
     */
    override fun invoke(p1: Any, p2: Any): Any? = (p1 as DescriptorLoader).loadFunction(p2 as FunctionProto)
}
