/*
 * Hosts the filter import screen as a full-screen fragment that shares one FilterViewModel with
 * its activity and reaches its views through LayoutFilterImportBinding. onCreate obtains the view
 * model before the observeFlows and setupViews overrides start coroutines in viewScope and attach
 * click listeners. The helpers they create each receive the fragment itself. A content-picker
 * launcher is registered at construction and passes picked content to FilterFilePicked.
 */
package app.super16.tasks

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.presets.FilterFilePicked
import app.core.TypedHolder
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import app.presets.FilterViewModel
import app.presets.LoadState
import app.ui.BaseFragment
import com.pelnemex.super16.databinding.LayoutFilterImportBinding
import kotlinx.coroutines.launch

class FilterImportFragment : BaseFragment() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var model: FilterViewModel

    val vb: LayoutFilterImportBinding by TypedHolder(this)

    init {
        // Set during construction, so the flag is already in place before any lifecycle callback
        // runs.
        fullScreen = true
    }

    /**
     * Uses a custom getter, so each read wraps the same binding in a new FilterImportViews.
     * binding is an alias for this, and viewModel is an alias for model.
     */
    val vb2 get() = FilterImportViews(vb)
    val binding get() = vb2
    val viewModel get() = model
    var currentState = LoadState.IDLE

    /**
     * Registered while the fields are initialised, before the fragment is created. Passing a
     * lambda instead of model avoids reading the lateinit field while it is still unset.
     */
    val activityResultLauncher = registerForActivityResult(GetContent(), FilterFilePicked { model })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // Uses the activity's store and factories, so this fragment gets the activity-scoped
        // FilterViewModel instance rather than one of its own.
        val provider = ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory, activity.defaultViewModelCreationExtras)
        model = provider[FilterViewModel::class.java]
    }

    override fun observeFlows(view: View) {
        // Four separate coroutines, so no watcher or collector waits for another to finish.
        viewScope().launch { FilterCodeWatcher(this@FilterImportFragment).watch() }
        viewScope().launch { FilterNameWatcher(this@FilterImportFragment).watch() }
        viewScope().launch { FilterListCollector(this@FilterImportFragment).collect() }
        viewScope().launch { StateFlowWatcher(this@FilterImportFragment).watch() }
    }

    override fun setupViews(view: View) {
        this.jobs.add(viewScope().launch(block = ModelCollector(this)))
        this.jobs.add(viewScope().launch { backgroundLoadCoroutine(this@FilterImportFragment) })
        // The second argument selects the action, 0 to 5, for each clicked view.
        vb.ivRowFilterName.setOnClickListener(ToolbarClickListener(this, 0))
        vb.layoutFilterName.setOnClickListener(ToolbarClickListener(this, 1))
        vb.mentionEditText.setOnClickListener(ToolbarClickListener(this, 2))
        vb.ivPreview.setOnClickListener(ToolbarClickListener(this, 3))
        vb.loading.setOnClickListener(ToolbarClickListener(this, 4))
        vb.positionText.setOnClickListener(ToolbarClickListener(this, 5))
    }

}

typealias FilterFragment = FilterImportFragment
