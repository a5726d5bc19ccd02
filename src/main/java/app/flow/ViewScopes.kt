package app.flow

import android.view.View
import app.collect.CollectorDefaults
import app.collect.TimedEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The scope of the view's lifetime, in which the recording timer runs. */
fun View.progressScope(): CoroutineScope = CollectorDefaults.viewScope(this)

/** Emits Unit after [delayMillis], then every [intervalMillis]. */
fun tickerFlow(delayMillis: Long, intervalMillis: Long): Flow<Unit> = flow(TimedEmitter(delayMillis, intervalMillis, null))
