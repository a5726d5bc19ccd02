package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View-binding delegate of a [BaseFragment] (`val vb: XBinding by TypedHolder(this)`): the fragment
 * inflates its view through the binding class's static inflate, and the property reads that binding
 * while the view exists.
 */
class TypedHolder<T : ViewBinding>(private val type: Class<T>, fragment: BaseFragment) : ReadOnlyProperty<Any?, T> {

    var binding: T? = null

    init {
        fragment.holder = this
    }

    fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        val method = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        @Suppress("UNCHECKED_CAST")
        val created = method.invoke(null, inflater, container, false) as T
        binding = created
        return created.root
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        binding ?: throw IllegalStateException("${property.name} read outside the fragment's view")
}

inline fun <reified T : ViewBinding> TypedHolder(fragment: BaseFragment): TypedHolder<T> = TypedHolder(T::class.java, fragment)
