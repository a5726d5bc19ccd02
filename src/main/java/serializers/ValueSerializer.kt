/*
 * Jackson serializer with two modes chosen by the constructor. Kind 0 writes an enum as a map
 * field name. Kind 1 serializes a Kotlin value-class instance by unboxing it, passing the result
 * through a static box method, and delegating to the serializer found for that result.
 */
package serializers

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.util.EnumValues
import java.lang.reflect.Method

class ValueSerializer : StdSerializer<Any> {
    val kind: Int
    val primary: Any?
    val secondary: Any?

    override fun serialize(value: Any, p: JsonGenerator, sp: SerializerProvider) {
        val primary = this.primary
        val secondary = this.secondary
        when (kind) {
            0 -> {
                var value = value
                // If WRITE_ENUMS_USING_TO_STRING is enabled, the enum's toString() is used as the
                // field name.
                if (!sp.config.isEnabled(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)) {
                    val en = value as Enum<*>
                    // The enum constructor sets secondary to null, so the primary names are used
                    // unless WRITE_ENUM_KEYS_USING_INDEX is enabled.
                    if (secondary != null) {
                        value = secondary as EnumValues
                        p.writeFieldName(value.serializedValueFor(en))
                        return
                    }
                    if (!sp.config.isEnabled(SerializationFeature.WRITE_ENUM_KEYS_USING_INDEX)) {
                        p.writeFieldName((primary as EnumValues).serializedValueFor(en))
                        return
                    }
                    // Example: an ordinal of 2 is written as the field name "2".
                    value = Integer.valueOf(en.ordinal)
                }
                p.writeFieldName(value.toString())
            }
            else -> {
                // Unboxes the value class, then boxes it through the static method.
                val `object` = (secondary as Method).invoke(value)
                // The null receiver means boxMethod must be static.
                val result = (primary as Method).invoke(null, `object`)
                if (result == null) {
                    // A null box result is written by the provider's null serializer.
                    sp.defaultNullValueSerializer.serialize(null, p, sp)
                } else {
                    // The serializer is looked up from the runtime class of the boxed result, not
                    // from the declared type.
                    sp.findValueSerializer(result.javaClass).serialize(result, p, sp)
                }
            }
        }
    }

    constructor(type: Class<*>, names: EnumValues) : super(type, false) {
        kind = 0
        primary = names
        secondary = null
    }

    constructor(type: Class<*>, boxMethod: Method) : super(type, false) {
        kind = 1
        primary = boxMethod
        // getMethod throws NoSuchMethodException if the type has no public unbox-impl method.
        secondary = type.getMethod("unbox-impl")
    }
}
