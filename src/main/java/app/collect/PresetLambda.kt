/*
 * Implements four suspend lambdas as one state machine selected by switchId: an error handler for
 * a collector's catch stage, a pick of the first non-default Signal, a flow that re-emits one of
 * two merged sources, and a mapping of external presets onto preset items. invoke builds a fresh
 * instance that carries the call's arguments in valueRef and extra, then starts it through
 * invokeSuspend. label records where a resume continues, and a label a branch does not expect
 * throws IllegalStateException. A suspending call that returns COROUTINE_SUSPENDED passes that
 * value straight back, and the continuation later re-enters invokeSuspend with the result.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.collect

import app.config.RemoteConfigHolder
import app.player.PurchaseManager as AppConfig
import app.super16.tasks.variant
import app.signal.NoSignal
import app.signal.Signal
import app.strings.StringTable
import com.pelnemex.super16.data.ExternalPresetExt
import com.pelnemex.super16.data.UserExt
import com.pelnemex.super16.data.merged
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

/**
 * The arity given to SuspendLambda is 3 in every construction here, matching the receiver, value
 * and continuation taken by invoke.
 */
class PresetLambda(
    arity: Int,
    continuation: Continuation<Any?>?,
    val switchId: Int
) : SuspendLambda(arity, continuation), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each branch sets label before its suspending call, so a later invokeSuspend resumes in the
     * finished branch.
     */
    var label = 0
    /**
     * valueRef and extra hold the first two invoke arguments of the running instance. For switchId
     * 0, extra holds the error handler instead.
     */
    var valueRef: Any? = null
    var extra: Any? = null

    // Error handler variant (switchId 0) used by the catch stage of a collector
    constructor(
        handler: Function2<Any?, Any?, Any?>?,
        continuation: Continuation<Any?>?
    ) : this(3, continuation, 0) {
        // Keeping the handler in extra lets invoke copy it into every new instance it starts.
        extra = handler
    }

    override fun invoke(receiver: Any?, value: Any?, continuation: Any?): Any? = when (switchId) {
        0 -> {
            val second = continuation as Continuation<Any?>
            // Each error gets its own instance, so the single PresetLambda given to catch never
            // shares label state between calls.
            val inst = PresetLambda(this.extra as Function2<Any?, Any?, Any?>?, second)
            inst.valueRef = value as Throwable
            inst.invokeSuspend(Result.success(Unit))
        }
        1 -> {
            val first = receiver as FlowCollector<Any?>
            val values = value as Array<*>
            val inst = PresetLambda(3, continuation as Continuation<Any?>, 1)
            inst.valueRef = first
            inst.extra = values
            inst.invokeSuspend(Result.success(Unit))
        }
        2 -> {
            val first = receiver as FlowCollector<Any?>
            val inst = PresetLambda(3, continuation as Continuation<Any?>, 2)
            inst.valueRef = first
            inst.extra = value
            inst.invokeSuspend(Result.success(Unit))
        }
        else -> {
            // UserExt may be null, in which case no item is marked as liked or downloaded.
            val first = receiver as UserExt?
            val second = value as List<ExternalPresetExt>
            val inst = PresetLambda(3, continuation as Continuation<Any?>, 3)
            inst.valueRef = first
            inst.extra = second
            inst.invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (switchId) {
            0 -> {
                val holder = this.valueRef as Throwable
                when (this.label) {
                    0 -> {
                        // The handler is called as a raw function of the throwable and a
                        // continuation. Passing this instance as the continuation means a
                        // suspension resumes here.
                        val fn = this.extra as (Throwable, Continuation<Unit>) -> Any?
                        if (holder !is CancellationException) {
                            // The two paths differ only in reporting and in the label they leave
                            // behind: 2 after a reported failure, 1 for a cancellation. Both end
                            // in the finished branch.
                            val writer = StringWriter()
                            holder.printStackTrace(PrintWriter(writer))
                            writer.toString()
                            FirebaseCrashlytics.getInstance().recordException(holder)
                            holder.printStackTrace()
                            label = 2
                            if (fn(holder, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } else {
                            label = 1
                            if (fn(holder, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }
                    // Labels 1 and 2 mean the handler already returned after a suspension, so
                    // only a failure it resumed with is left to rethrow.
                    1 -> result.getOrThrow()
                    2 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            1 -> {
                val holder2 = this.valueRef as FlowCollector<Any?>
                val fn2 = this.extra as Array<Signal>
                if (this.label == 0) {
                    // First value that differs from the default one, or the default itself
                    val candidate = fn2.firstOrNull { it != NoSignal }
                    label = 1
                    // Emitting NoSignal when every entry is NoSignal, or when the array is empty,
                    // keeps the output to exactly one value. For example, [NoSignal, A, B] emits
                    // A.
                    if (holder2.emit(candidate ?: NoSignal, this)
                        == COROUTINE_SUSPENDED
                    ) return COROUTINE_SUSPENDED
                } else if (this.label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                } else {
                    // Rethrows a failure that the suspended emit resumed with; otherwise the
                    // branch returns Unit.
                    result.getOrThrow()
                }
            }
            2 -> {
                if (this.label != 0) {
                    if (this.label != 1) {
                        throw IllegalStateException(
                            StringTable.get(-16093388216877L, StringTable.DATA),
                        )
                    }
                    result.getOrThrow()
                } else {
                    val holder3 = this.valueRef as FlowCollector<Any?>
                    // Compares the app variant with a stored string to choose between the two
                    // merged sources.
                    val source = if (AppConfig.variant == StringTable.get(-16071913380397L, StringTable.DATA)) {
                        mergedOperator(flowOf(Unit), 7)
                    } else {
                        mergedOperator(flowOf(Unit), 6)
                    }
                    label = 1
                    // Label 1 is set first, so a resume after this collect lands in the finished
                    // branch, which rethrows a failure or returns Unit.
                    if (holder3.emitAll(source, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
            }
            else -> {
                val holder4 = this.valueRef as UserExt?
                val fn4 = this.extra as List<ExternalPresetExt>
                val pending = when (label) {
                    0 -> {
                        label = 1
                        // The Boolean from fetchVersions becomes the free-fetch flag on every
                        // produced item, whether it returns directly or arrives through a resume
                        // with label 1.
                        val r = RemoteConfigHolder.fetchVersions(this)
                        if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        r as Boolean
                    }
                    1 -> result.getOrThrow() as Boolean
                    else -> throw IllegalStateException(StringTable.get(-6949402843693L, StringTable.DATA))
                }
                // Marks the presets the user has liked or downloaded
                return fn4.map { externalItem ->
                    val liked = holder4?.merged?.likedPresets
                        ?.firstOrNull { externalItem.merged.id == it } != null
                    val downloaded = holder4?.merged?.downloadedPresets
                        ?.firstOrNull { externalItem.merged.id == it } != null
                    // Each item gets both flags and the free-fetch value. For liked ids [a, b] and
                    // downloaded ids [b], the item with id b is liked and downloaded, while id a
                    // is only liked.
                    externalItem.merged.toPresetItem().apply {
                        setLiked(liked)
                        setDownloaded(downloaded)
                        setFreeFetchAllowed(pending)
                    }
                }
            }
        }
        // Every branch that finishes without suspending returns Unit here, except the preset
        // mapping, which returns its list.
        return Unit
    }
}
