package app.ralbero

import android.view.View
import app.presets.LoadStatus

/** Shows the progress view while waiting and the status message when there is one. */
class LoadingStateBinder(private val fragment: ListFragment){


    suspend operator fun invoke(loadState: LoadStatus){
        with(fragment.binding){
            // The progress view is visible only for WAIT.
            progress.visibility = if(loadState == LoadStatus.WAIT) View.VISIBLE else View.GONE
            messageText.text = loadState.message
            // Visibility follows whether a message exists, not which status is set.
            messageText.visibility = if(loadState.message == null) View.GONE else View.VISIBLE
        }
    }

}
