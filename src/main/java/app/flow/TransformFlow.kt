package app.flow

import app.flow.internal.DistinctMarker
import kotlin.jvm.internal.Ref

// Emits only values whose key differs from the previous value's key.
class TransformFlow(val upstream: Flow) : Flow
{
	// Fixed defaults; the constructor cannot change the key or the equivalence.
	val keySelector : (Any?) -> Any? = DefaultKeySelector
	val comparator  : (Any?, Any?) -> Any? = DefaultEquivalence

	override suspend fun collect(collector: FlowCollector) {
		// A fresh reference per collect, so each collector starts from the marker and always
		// receives its first value.
		val previousKey = Ref.ObjectRef<Any?>()
		previousKey.element = DistinctMarker
		upstream.collect(QueryCollector(this, previousKey, collector))
	}
}
