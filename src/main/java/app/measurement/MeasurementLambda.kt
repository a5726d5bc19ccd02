/*
 * Turns one callable into several small callbacks: `id` picks the branch, and each branch casts
 * the captured `notCover` and the argument `p1` to the types that branch needs. Most branches do a
 * side effect and return `Unit`. Others build a wrapper, run a function, slice text, format an
 * element, or decide whether a constructor qualifies. The same instance can be passed wherever a
 * one-argument function is expected.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.support.v4.media.session.b_2
import app.async.CancellableCall
import app.datastore.DataStoreImpl
import app.datastore.FailedState
import app.json.annotation.CreatorMarker
import app.json.introspect.ConstructorMember
import app.json.module.ConstructorInspector
import app.json.util.CreatorFilters
import com.google.common.util.concurrent.ListenableFuture
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction
import kotlin.reflect.full.declaredMembers
import kotlinx.coroutines.CancellableContinuation

class MeasurementLambda(
    val notCover: Any,
    val id: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override operator fun invoke (p1: Any?): Any? {
        return when (id) {
            0    -> {
                MeasurementCompatApi31Impl(MeasurementManager.get(notCover as Context))
            }
            1    -> {
                (notCover as () -> Any?).invoke()
            }
            2    -> {
                // The range's `last` is inclusive but the end of `subSequence` is exclusive, hence
                // the +1: for "abcdef" and 2..4 the result is "cde".
                p1 as IntRange
                (notCover as CharSequence).subSequence(p1.first, p1.last + 1).toString()
            }
            3    -> {
                // The Throwable is never inspected; whether or not it is null, the continuation
                // resumes successfully with `Unit`, and `Unit` is also returned.
                p1 as Throwable?
                val unit = Unit
                (notCover as CancellableContinuation<Unit>).resumeWith(Result.success(unit))
                unit
            }
            4    -> {
                // Any cause passed in is ignored; the call is cancelled every time.
                p1 as Throwable?
                (notCover as CancellableCall).cancel()
                Unit
            }
            5    -> {
                // Returns a Boolean; the checks run in order and the first one that fails gives
                // false.
                p1 as ConstructorMember
                val ignoredClasses = (notCover as ConstructorInspector).ignoredClasses
                val constructor = p1.javaConstructor
                val declaredClass = constructor.declaringClass

                val klass = declaredClass.kotlin
                return if (ignoredClasses.contains(klass)) {
                    false
                } else {
                    val factory = (notCover as ConstructorInspector).cache.findFunction(constructor)
                    // A constructor with no matching function in the cache is rejected outright.
                    if (factory == null) {
                        false
                    } else {
                        // These names feed both CreatorFilters checks below, so excluded members
                        // are judged against the same name set.
                        val parameters = b_2.p(klass).map { it.name }.toSet()
                        if (CreatorFilters.isExcluded(factory, parameters)) {
                            false
                        } else {
                            val factoryParameters = factory.parameters
                            // Any parameter without a name rejects the constructor.
                            if (factoryParameters.any { it.name == null }) {
                                false
                            } else {
                                // only the primary constructor, or the single constructor, qualifies
                                val primary = b_2.r(klass)
                                // `&&` binds tighter than `||`, so this reads `primary == factory
                                // || (primary == null && size == 1)`.
                                if (primary == factory || primary == null && klass.constructors.size == 1) {
                                    val constructorMarked = CreatorFilters.withoutExcluded(klass.constructors, parameters)
                                        .any { candidate -> candidate.annotations.any { it is CreatorMarker } }
                                    // The companion is looked up on the raw class of `p1.type`,
                                    // not on the constructor's declaring class.
                                    val companion = b_2.l(p1.type.rawClass.kotlin)
                                    val companionFunctionMarked = if (companion != null) {
                                        val functions = companion.declaredMembers.filterIsInstance<KFunction<*>>()
                                        // A companion function counts only when it carries both
                                        // CreatorMarker and JvmStatic.
                                        CreatorFilters.withoutExcluded(functions, parameters).any { function ->
                                            function.annotations.any { it is CreatorMarker } &&
                                                function.annotations.any { it is JvmStatic }
                                        }
                                    } else {
                                        false
                                    }
                                    // True only when neither a non-excluded constructor nor a
                                    // qualifying companion function carries CreatorMarker.
                                    !constructorMarked && !companionFunctionMarked
                                } else {
                                    false
                                }
                            }
                        }
                    }
                }
            }
            6    -> {
                p1 as Throwable?
                val store = notCover as DataStoreImpl

                // A failure is recorded in the cache only when a Throwable is given; the
                // connection is closed in both cases.
                if (p1 != null) {
                    store.cache.update(FailedState(p1))
                }
                // Checking `isInitialized` first means a connection that was never created is not
                // created just to be closed.
                if (store.connection.isInitialized()) {
                    store.connection.value.close()
                }
                Unit
            }
            7    -> {
                // Identity comparison makes a collection that contains itself print a placeholder
                // instead of recursing.
                if (p1 === notCover) { "(this Collection)" } else { p1.toString() }
            }
            else -> {
                p1 as Throwable?
                (notCover as ListenableFuture<*>).cancel(false)
                Unit
            }
        }
    }
}
