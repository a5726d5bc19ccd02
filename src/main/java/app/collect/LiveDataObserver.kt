package app.collect

import androidx.lifecycle.J
import app.core.TypedHolder

/** Registers a lifecycle observer on every non-null lifecycle owner that is emitted. */
class LiveDataObserver(val owner: TypedHolder) : J {
    override fun a(value: Any?) {
        // Null values are skipped. Every emission adds a new observer, even when the same owner is
        // emitted again.
        val lifecycleOwner = value as androidx.lifecycle.A_2?
        if (lifecycleOwner != null) {
            lifecycleOwner.k().a(OwnerLifecycleObserver(owner))
        }
    }
}
