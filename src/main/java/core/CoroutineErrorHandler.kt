package core

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The screens' coroutine exception handlers by kind; kind 6 (the editor's thumbnail loads) reports
 * the failure to Crashlytics and lets the screen go on.
 */
@Suppress("UNUSED_PARAMETER")
class CoroutineErrorHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>, private val kind: Int) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
