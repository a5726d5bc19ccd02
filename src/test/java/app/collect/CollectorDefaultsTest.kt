/*
 * Calls CollectorDefaults.launchCollector inside runBlocking and asserts as soon as it returns, so
 * each test depends on the collection, the catch and the error handler all having run by then. A
 * normal failure should reach both the handler and the throwables recorded for Crashlytics. A
 * cancellation should reach the handler only. The 10 s timeouts stop a collector that never
 * finishes from hanging the run.
 */
package app.collect

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The collectors' catch stage (PresetLambda kind 0): a failing flow is logged, not a crash. */
class CollectorDefaultsTest {

    @Test(timeout = 10_000)
    fun aFailureIsRecordedAndHandedToTheErrorHandler() = runBlocking {
        val failure = IllegalStateException("read failed")
        val values = mutableListOf<Int>()
        var handled: Throwable? = null
        // One value is emitted before the throw, so the value lambda sees it before the catch
        // stage runs.
        CollectorDefaults.launchCollector(flow { emit(1); throw failure }, { handled = it }, { values += it })
        assertEquals(listOf(1), values)
        assertSame(failure, handled)
        // The check is by identity, so any earlier failure recorded in the same process cannot
        // satisfy it.
        assertTrue(FirebaseCrashlytics.getInstance().recorded.any { it === failure })
    }

    @Test(timeout = 10_000)
    fun aCancellationIsHandedOnButNotRecorded() = runBlocking {
        // Kotlin coroutines use java.util.concurrent.CancellationException for cancellation, so
        // this exception is treated as a cancellation.
        val cancel = CancellationException("stopped")
        var handled: Throwable? = null
        // No value lambda is passed here; the flow throws before it emits anything.
        CollectorDefaults.launchCollector(flow<Int> { throw cancel }, { handled = it })
        assertSame(cancel, handled)
        assertFalse(FirebaseCrashlytics.getInstance().recorded.any { it === cancel })
    }
}
