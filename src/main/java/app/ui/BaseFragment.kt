package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.core.TypedHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Base of the app's form fragments. The view is inflated through the fragment's [TypedHolder]
 * binding; once it exists setupViews and then observeFlows run. A fullScreen fragment's view takes
 * the touches, so they don't reach the screen under it. Coroutines run in [viewScope] end with the
 * view; the ones kept in [jobs] are also cancelled and dropped then.
 */
open class BaseFragment : Fragment() {

    var fullScreen = false

    val jobs = mutableListOf<Job>()

    internal var holder: TypedHolder<*>? = null

    fun viewScope(): CoroutineScope = viewLifecycleOwner.lifecycleScope

    open fun observeFlows(view: View) {}

    open fun setupViews(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        holder?.inflate(inflater, container) ?: super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (fullScreen) view.isClickable = true
        setupViews(view)
        observeFlows(view)
    }

    override fun onDestroyView() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        super.onDestroyView()
        holder?.binding = null
    }
}
