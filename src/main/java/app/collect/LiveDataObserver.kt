package app.collect

import androidx.lifecycle.Observer
import app.core.TypedHolder

/** Registers a lifecycle observer on every non-null lifecycle owner that is emitted. */
class LiveDataObserver(val owner: TypedHolder<*>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Null values are skipped. Every emission adds a new observer, even when the same owner is
        // emitted again.
        val lifecycleOwner = value as androidx.lifecycle.LifecycleOwner?
        if (lifecycleOwner != null) {
            lifecycleOwner.lifecycle.addObserver(OwnerLifecycleObserver(owner))
        }
    }
}
