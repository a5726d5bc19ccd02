package flows

import app.collect.CollectorDefaults
import kotlinx.coroutines.flow.Flow

/** Collects the flow with action, the app's way: a failure is logged and recorded, then ends it. */
suspend fun <T> Flow<T>.collector(action: suspend (T) -> Unit) = CollectorDefaults.launchCollector(this, null, action)
