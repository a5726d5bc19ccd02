package app.presets

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The import form's file-picker result (kind 27 of the merged CallbackAdapter): a picked LUT file
 * sets the load state to WAIT_PREPARE, then is imported on the background dispatcher inside
 * viewModelScope, so the import is cancelled with the view model. A null uri (nothing picked)
 * does nothing. The model is read when the result arrives, not when the callback is registered.
 */
class FilterFilePicked(private val model: () -> FilterViewModel) : ActivityResultCallback<Uri?> {

    override fun onActivityResult(uri: Uri?) {
        if (uri == null) return
        val viewModel = model()
        viewModel.loadState.value = LoadState.WAIT_PREPARE
        viewModel.viewModelScope.launch(Dispatchers.Default) { importFilterFile(this, uri, viewModel) }
    }
}
