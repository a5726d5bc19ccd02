/*
 * One collector class with four behaviours, chosen by the stage each constructor fixes. The state,
 * transform and downstream fields change type from stage to stage, and emit casts them back.
 * Per-collection state sits in Ref objects made by the caller, so it survives across emit calls.
 * Stage 0 backs TransformFlow, stage 1 drops leading values, stage 2 hops contexts, and stage 3
 * writes to the database before emitting.
 */
package app.flow

import app.config.HashedEntitiesUpdate
import app.config.SyncRepository
import app.coroutines.internal.threadContextState
import app.database.runTransaction
import app.flow.internal.DistinctMarker
import app.flow.internal.FlowCollectorImpl
import app.flow.internal.runWithContext
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.dao.SortState
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

// Collector shared by several flow operators; stage selects what it does.
@Suppress("UNCHECKED_CAST")
class QueryCollector : FlowCollector {
    /**
     * 0 means distinct by key, 1 drop while, 2 emit in the original context, and any other value
     * means store then emit.
     */
    val stage : Int
    /**
     * Stage 0 holds the TransformFlow, stage 1 the BooleanRef, stage 2 the target context, and
     * stage 3 the SortState.
     */
    val state : Any?
    val transform : Any?
    val downstream : Any?

    constructor(flow: TransformFlow, previousKey: Ref.ObjectRef<Any?>, downstream: FlowCollector)
    {
        this.stage      = 0
        this.state      = flow
        this.transform  = previousKey
        // The previous-key Ref belongs to one collect call, so separate collections do not share
        // keys.
        this.downstream = downstream
    }

    constructor(downstream: FlowCollector, sortState: SortState, filterState: FilterState)
    {
        this.stage      = 3
        this.downstream = downstream
        this.state      = sortState
        // The sort and filter states are kept until emit, where they feed the hash.
        this.transform  = filterState
    }

    constructor(downstream: FlowCollector, coroutineContext: CoroutineContext)
    {
        this.stage      = 2
        this.state      = coroutineContext
        this.transform  = threadContextState(coroutineContext)
        // The thread context state is captured once here and reused for every emit in stage 2.
        this.downstream = FlowCollectorImpl(downstream, null)
    }

    constructor(dropping: Ref.BooleanRef, downstream: FlowCollector, predicate: suspend (Any?) -> Any?)
    {
        this.stage      = 1
        this.state      = dropping
        this.downstream = downstream
        // The predicate is consulted only until it first returns false.
        this.transform  = predicate
    }

    override suspend fun emit(value: Any?)
    {
        when (stage)
        {
            // Passes on values whose key differs from the previous one
            0 ->
            {
                val flow = state as TransformFlow
                val key = flow.keySelector(value)
                val previousKey = transform as Ref.ObjectRef<Any?>
                val previous = previousKey.element
                // DistinctMarker makes the first value always pass. With keys 1, 1, 2 and the
                // default equivalence, values one and three are emitted.
                if (previous === DistinctMarker || !(flow.comparator(previous, key) as Boolean))
                {
                    // The key is stored only when a value passes, so comparisons are always
                    // against the last emitted key.
                    previousKey.element = key
                    (downstream as FlowCollector).emit(value)
                }
            }
            // Drops values while the predicate holds, then passes all on
            1 ->
            {
                val dropping = state as Ref.BooleanRef
                // Once the flag is true, every later value skips the predicate. With predicate x <
                // 3 on 1, 2, 5, 1, the values 5 and 1 are emitted.
                if (dropping.element)
                {
                    (downstream as FlowCollector).emit(value)
                    return
                }
                // The predicate result must be a Boolean, or the cast throws.
                if (!((transform as suspend (Any?) -> Any?)(value) as Boolean))
                {
                    dropping.element = true
                    (downstream as FlowCollector).emit(value)
                }
            }
            // Emits in the collector's original context
            2 -> runWithContext(state as CoroutineContext, value, transform, downstream as FlowCollectorImpl)
            // Stores the hashed entities, then emits the list
            else ->
            {
                val entities = value as List<*>
                val context = HashContext()
                // The hash is derived from the sort and filter states given at construction.
                context.createHash(state as SortState, transform as FilterState)
                val database = SyncRepository.database
                val collector = downstream as FlowCollector
                // emit is called only after runTransaction returns, so the list reaches downstream
                // after the hashed update has been handed to the database.
                runTransaction(database, HashedEntitiesUpdate(context, entities, null))
                collector.emit(entities)
            }
        }
    }
}
