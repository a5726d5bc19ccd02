package app.flows

import kotlinx.coroutines.flow.Flow

/** Collects [flow] with [action] until the collecting coroutine ends; [context] is unused. */
object FlowUtils {
    suspend fun <T> collect(flow: Flow<T>, context: Any? = null, action: suspend (T) -> Unit) =
        flow.collect { action(it) }
}
