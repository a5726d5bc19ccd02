package app.collect

import app.config.RemoteConfigFetcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// The suspend calls PresetLambda's state machine makes with itself as the continuation: each runs
// the call under that continuation and answers COROUTINE_SUSPENDED or its result.
@Suppress("UNCHECKED_CAST")
internal fun <T> FlowCollector<T>.emit(value: T, continuation: Continuation<*>): Any? =
    suspend { emit(value) }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

@Suppress("UNCHECKED_CAST")
internal fun <T> FlowCollector<T>.emitAll(flow: Flow<T>, continuation: Continuation<*>): Any? =
    suspend { emitAll(flow) }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

// Kind 3 (no caller) reads this answer as a Boolean, but fetchVersions answers the versions list.
@Suppress("UNCHECKED_CAST")
internal fun RemoteConfigFetcher.fetchVersions(continuation: Continuation<*>): Any? =
    suspend { fetchVersions() }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

/**
 * Q5.U_2(flow, kind): the shrinker's merged flow-operator class. Which operator kinds 6 and 7 were is
 * not in the tree (their bodies went with the class), so the flow is passed on as it is.
 */
@Suppress("UNUSED_PARAMETER")
internal fun <T> mergedOperator(flow: Flow<T>, kind: Int): Flow<T> = flow
