package app.collect

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.TypedHolder

/** Drops the holder's binding when the view lifecycle it was registered on is destroyed (LiveDataObserver). */
class OwnerLifecycleObserver(val owner: TypedHolder<*>) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        this.owner.binding = null
    }
}
