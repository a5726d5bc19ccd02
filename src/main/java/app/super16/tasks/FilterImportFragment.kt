package app.super16.tasks

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.handlers.CallbackAdapter
import app.core.TypedHolder
import app.observer.ContractHolder
import app.presets.FilterViewModel
import app.ui.BaseFragment
import com.pelnemex.super16.databinding.LayoutFilterImportBinding
import kotlinx.coroutines.launch

/**
 * Set here rather than in a lifecycle callback, so fullScreen is already true before any callback
 * runs.
 */
class FilterImportFragment : BaseFragment() {

    lateinit var model: FilterViewModel

    val vb: LayoutFilterImportBinding by TypedHolder(this)

    init {
        fullScreen = true
    }

    /**
     * Registered while the fragment is being constructed. Registering once the fragment is STARTED
     * throws IllegalStateException.
     */
    val activityResultLauncher = registerForActivityResult(ContractHolder(0), CallbackAdapter(this, 27))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // Scoped to the activity's store, so the model is shared with that activity's other
        // fragments and outlives this fragment's view.
        val provider = ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory, activity.defaultViewModelCreationExtras)
        model = provider[FilterViewModel::class]
    }

    override fun observeFlows(view: View) {
        viewScope().launch(block = FilterCodeWatcher(this, null))
        viewScope().launch(block = FilterNameWatcher(this, null))
        viewScope().launch(block = FilterListCollector(this, null))
        viewScope().launch(block = StateFlowWatcher(this, null))
    }

    /**
     * Only these two coroutines are added to jobs; the ones from observeFlows are not. The second
     * ToolbarClickListener argument selects which action runs.
     */
    override fun setupViews(view: View) {
        val modelCollector = ModelCollector(this, null)
        this.jobs.add(modelCollector)
        viewScope().launch(block = modelCollector)
        val backgroundLoad = BackgroundLoadCoroutine(this, null)
        this.jobs.add(backgroundLoad)
        viewScope().launch(block = backgroundLoad)
        vb.ivRowFilterName.setOnClickListener(ToolbarClickListener(this, 0))
        vb.layoutFilterName.setOnClickListener(ToolbarClickListener(this, 1))
        vb.mentionEditText.setOnClickListener(ToolbarClickListener(this, 2))
        vb.ivPreview.setOnClickListener(ToolbarClickListener(this, 3))
        vb.loading.setOnClickListener(ToolbarClickListener(this, 4))
        vb.positionText.setOnClickListener(ToolbarClickListener(this, 5))
    }

}
