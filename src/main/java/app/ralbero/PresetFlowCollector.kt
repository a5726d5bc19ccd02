/*
 * Passes each list emitted by the view model's events to updatePresetSelection, with one lastKey
 * holder shared across all emissions.
 */
package app.ralbero

import app.collect.CollectorDefaults
import kotlin.jvm.internal.Ref

suspend fun collectPresetFlow(
    owner: ListFragment,
    lastKey: Ref.ObjectRef<Any?>,
) {
    CollectorDefaults.launchCollector(owner.viewModel.events) { items ->
        updatePresetSelection(items as List<*>, owner, lastKey)
    }
}
