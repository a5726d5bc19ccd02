/*
 * Finds Throwable's public addSuppressed(Throwable) method by reflection once, when the object is
 * first used, and keeps it for callers.
 */
package app.throwable

import java.lang.reflect.Method

object SuppressedExceptions {
    /**
     * Throwable 没有 addSuppressed(Throwable) 方法时为 null
     */
    val addSuppressedMethod: Method?

    init {
        val methodsList = Throwable::class.java.methods
        var method: Method? = null
        for (m in methodsList) {
            // Only the overload taking a single Throwable matches, and the first match ends the
            // search.
            if (m.name == "addSuppressed" && m.parameterTypes.size == 1 && m.parameterTypes[0] == Throwable::class.java) {
                method = m
                break
            }
        }
        addSuppressedMethod = method

        for (m in methodsList) {
            if (m.name == "getSuppressed") {
                break
            }
        }
    }
}
