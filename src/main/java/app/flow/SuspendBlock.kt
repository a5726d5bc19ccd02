/*
 * One suspend lambda class whose caseId picks among several jobs. Most cases take a FlowCollector
 * as first and emit into it. Case 4 is a completion handler. Case 5 reconfigures the camera
 * activity. The meaning of owner, and of data in case 4, depends on the case. Every branch returns
 * Unit.
 */
package app.flow

import android.hardware.camera2.CameraCharacteristics
import app.collect.ActionRunner
import app.config.AwaitTaskCoroutine
import app.config.SyncRepository
import app.config.TextStateLoader
import app.presets.FilterViewModel
import app.engine.TextState
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16CameraActivity
import app.super16.tasks.configureOutputSize
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.Source
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Suspend block shared by several callers; caseId selects what it does.
@Suppress("UNCHECKED_CAST")
class SuspendBlock : suspend (Any?, Any?) -> Any?
{
    /**
     * Fixed at construction; values outside 0 to 5 fall to the last branch.
     */
    val caseId: Int
    /**
     * Holds a user id, a transform, a combiner, the error callback, the camera activity or the
     * FilterViewModel, depending on caseId.
     */
    val owner : Any?

    var data: Any? = null

    constructor(owner: Any?, caseId: Int) {
        this.caseId = caseId
        this.owner = owner
    }
	/**
	 * Case 4 only: data holds the success callback and owner holds the error callback.
	 */
	constructor(onSuccess : () -> Any?, onError : suspend (Throwable) -> Any?) {
	    this.caseId = 4
        this.data = onSuccess
        this.owner = onError
	}

    override suspend fun invoke(first: Any?, second: Any?) : Any?
    {
        when (caseId)
        {
            // Loads the user document from the server and emits it
            3 -> 
            {
                val collector = first as FlowCollector<Any?>
                // Source.SERVER reads the document from the server rather than the local cache;
                // the awaited task is wrapped as a single-value flow and forwarded with emitAll.
                val task = SyncRepository.firestore
                    .collection("users")
                    .document(owner as String)
                    .get(Source.SERVER)

                collector.emitAll(SingleValueFlow(AwaitTaskCoroutine(task as Task<Any>)::run, 1))
            }
            
            // Emits the transformed value
            0 -> 
            {
                val collector = first as FlowCollector<Any?>
                // The transform in owner is applied to second, and its result is emitted.
                collector.emit((owner as suspend (Any?) -> Any?)(second))
            }
            // Emits the result of combining five values
            1 ->
            {
                val collector = first as FlowCollector<Any?>
                val values = second as Array<Any?>
                // second must be an array of at least five elements; a shorter array throws on
                // indexing.
                collector.emit((owner as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?)(values[0], values[1], values[2], values[3], values[4]))
            }
            // Emits the result of combining two values
            2 ->
            {
                val collector = first as FlowCollector<Any?>
                val values = second as Array<Any?>
                // Only the first two array elements are passed to the combiner.
                collector.emit((owner as suspend (Any?, Any?) -> Any?)(values[0], values[1]))
            }
            // Completion handler: runs the success callback or reports the error
			4 -> 
			{
                // The completion cause: null means success.
                val it = second as Throwable?
				if(it == null)
				{
                    // Exceptions from the success callback are recorded and printed but not
                    // rethrown; Errors are not caught.
                    try 
                    { 
                        val c = data as () -> Any?
                        c() 
                    } catch (e : Exception)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
				}
				else if(it !is CancellationException) 
				{
                    FirebaseCrashlytics.getInstance().recordException(it)
					it.printStackTrace()
                    (owner as suspend (Throwable) -> Any?)(it)
				}
			}
			
			// Applies a new frame mode to the camera activity
			5 ->
			{
				val frameMode = first as FrameMode
				val cameraChar = second as CameraCharacteristics?
				val cameraActivity = owner as Super16CameraActivity

				// Null characteristics keep the activity's current ones.
				if (cameraChar != null)
				{
					cameraActivity.cameraCharacteristics = cameraChar
				}

				// The ActionRunner built with 6 is handed to configureOutputSize along with the
				// activity and the new frame mode.
				val setupNextPass = ActionRunner(6, cameraActivity, frameMode)
				Super16CameraActivity.configureOutputSize(cameraActivity, frameMode, setupNextPass)
			}
			
            // Emits Unit for the empty state, otherwise loads the current preview state
            else -> 
            {
                val it = first as FlowCollector<Any?>
                val collect = second as TextState?
                val filterState =  
                    if (collect == TextState.NONE)
                    {
                        SingleValueFlow(Unit, 0)
                    }
                    else 
                    {
                        val value = (owner as FilterViewModel).previewState.value as TextState
                        SingleValueFlow(TextStateLoader(value, null), 1)
                    }
                    
                it.emitAll(filterState)
            }
        }
        // Callers get Unit whatever the case, so results are delivered only by emitting or by side
        // effects.
        return Unit
    }
}
