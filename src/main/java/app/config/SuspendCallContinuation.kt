/*
 * Stores a call's output, sets the top bit of label, then passes itself back to
 * CounterStore.nextCounter.
 */
package app.config

import kotlin.jvm.internal.Ref

class SuspendCallContinuation(
    val owner: CounterStore,
) {
    var ref: Ref.ObjectRef<*>? = null
    var result: Any? = null
    var label: Int = 0

    fun invokeSuspend(output: Any?): Any? {
        result = output
        label = label or Integer.MIN_VALUE
        return owner.nextCounter(this)
    }
}
