/*
 * A zero-arity lambda that yields null; INSTANCE shares one object so callers need not allocate
 * their own.
 */
package app.flow

import kotlin.jvm.internal.Lambda

// Function that always returns null.
class NullProducer(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullProducer(0)
    }
}
