/*
 * Handle that removes a waiter from a SlotBuffer ring when disposed. It locks the buffer, skips
 * indexes already behind head, and clears the slot only while that slot still holds this handle.
 * It then trims the buffer.
 */
package app.flow

import app.coroutines.CancellableContinuationImpl
import app.coroutines.DisposableHandle
import kotlin.coroutines.Continuation

class SlotDisposable(
    val buffer: SlotBuffer,
    val index: Long,
    val value: Any?,
    cont: CancellableContinuationImpl
) : DisposableHandle {

    val cont: Continuation<*> = cont
    
    override fun dispose() {
        synchronized(buffer) {
            // Clear this slot if it still holds this waiter
            if (index >= buffer.head) {
                val slots = buffer.slots!!
                val mask = slots.size - 1
                // The mask assumes a power-of-two slot count; for example, index 10 with eight
                // slots maps to 2.
                val idx = (index and mask.toLong()).toInt()
                if (slots[idx] === this) {
                    setSlotAt(slots, index, EMPTY)
                    buffer.trim()
                }
            }
        }
    }
}
