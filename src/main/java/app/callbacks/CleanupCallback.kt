package app.callbacks

import app.classes.ClassFilters
import app.dispatch.HandlerDispatcher
import app.failures.StoppedException
import app.functions.UnaryFunction
import app.futures.FutureCompleter
import app.introspection.MemberIntrospector
import app.reflection.FieldRef
import app.reflection.MemberRef
import app.reflection.MethodRef
import app.reflection.ParameterRef
import app.scheduling.CancellableJob
import app.scheduling.DeferredResult
import app.types.CollectionTypeRef
import app.types.MapTypeRef
import app.work.WorkHandle
import android.os.CancellationSignal
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

/**
 * A one-argument callback whose behaviour is chosen by [kind]; [first] and
 * [second] hold the captured values of each variant.
 */
class CleanupCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Lambda<Any?>(1), UnaryFunction<Any?> {

    /**
     * Kinds 0 to 3 return Unit; the last branch returns false, the introspector's answer or null.
     */
    override fun invoke(p: Any?): Any? {
        when (kind) {
            // kind 0 — completion hook of a deferred result: passes cancellation,
            //          failure or the completed value on to the completer
            0 -> {
                val work = second as DeferredResult
                val trace = p as Throwable?
                val exec = first as FutureCompleter
                // A null throwable means normal completion; the value is read with getCompleted
                // only then.
                if (trace != null) {
                    if (trace is CancellationException) {
                        exec.cancelled = true

                        val debugTracer = exec.future
                        if (debugTracer != null) {
                            // The completer's fields are cleared only if the delegate accepted the
                            // cancel; otherwise they stay set, while cancelled is already true.
                            val cancelled = debugTracer.delegate.cancel(true)

                            if (cancelled) {
                                exec.tag = null
                                exec.future = null
                                exec.cancellationFuture = null
                            }
                        }

                    } else {
                        exec.setException(trace)
                    }
                } else {
                    exec.set(work.getCompleted())
                }
            }

            // kind 1 — cancel an optional CancellationSignal and the job
            1 -> {
                (first as CancellationSignal?)?.cancel()
                (second as CancellableJob).cancel(null)
            }

            // kind 2 — remove a posted runnable from the dispatcher's handler
            2 -> {
                val h = first as HandlerDispatcher
                val r = second as Runnable
                h.handler.removeCallbacks(r)
            }

            // kind 3 — store the stop reason while the status still holds -256,
            //          then cancel the future
            3 -> {
                val cause = p as Throwable?
                val r = second as ListenableFuture<Any?>

                when {
                    // compareAndSet keeps the first reason: a StoppedException is stored only
                    // while the status is still -256, and other throwables leave it untouched.
                    cause is StoppedException -> (first as WorkHandle).status.compareAndSet(-256, cause.reason)
                }

                // Runs for every cause, including null; false means a running task is not
                // interrupted.
                r.cancel(false)
            }

            // other kinds — false for flagged collection or map types, the introspector's
            //               answer for recognised members of accepted classes, else null
            else -> {
                val res = first as MemberIntrospector
                val t = second as MemberRef

                try {
                    when {
                        // These checks come before the class filter, so a flagged collection or
                        // map type answers false even on a rejected class.
                        res.collectionsOptional ->
                            when {
                                t.type is CollectionTypeRef ->
                                    return false
                            }
                    }
                    when {
                        res.mapsOptional ->
                            when {
                                t.type is MapTypeRef ->
                                    return false
                            }
                    }

                    when {
                        // Members of rejected classes, and member kinds other than these three,
                        // fall through to null.
                        ClassFilters.accepts(t.member.declaringClass) ->
                            when (t) {
                                is FieldRef -> return MemberIntrospector.checkField(res, t)
                                is MethodRef -> return MemberIntrospector.checkMethod(res, t)
                                is ParameterRef -> return MemberIntrospector.checkParameter(res, t)
                            }
                    }
                } catch (e: UnsupportedOperationException) {
                    // Members that cannot be inspected give no answer
                }
                return null
            }
        }

        return Unit
    }
}
