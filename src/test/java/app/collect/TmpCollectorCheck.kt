package app.collect

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TmpCollectorCheck {
    @Test
    fun check() = runBlocking {
        val got = mutableListOf<Any?>()
        CollectorDefaults.launchCollector(flowOf(1, 2)) { got += it }
        assertEquals(listOf<Any?>(1, 2), got)
        val errors = mutableListOf<Throwable>()
        CollectorDefaults.launchCollector(flow<Int> { emit(3); throw IllegalStateException("x") }, { errors += it }, { got += it })
        assertEquals(1, errors.size)
        val fn: suspend (Any?) -> Unit = { delay(1); got += it }
        suspendCoroutineUninterceptedOrReturn<Any?> { c -> CollectorDefaults.launchCollector(flowOf(4, 5), null, fn, c, 3) }
        assertEquals(listOf<Any?>(1, 2, 3, 4, 5), got)
        val ticks = mutableListOf<Unit>()
        kotlinx.coroutines.withTimeoutOrNull(250) { flow(TimedEmitter(0L, 100L, null)).collect { ticks += it } }
        assertEquals(3, ticks.size)
    }
}
