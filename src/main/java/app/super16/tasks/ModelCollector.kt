package app.super16.tasks

import app.flows.FlowUtils
import kotlinx.coroutines.CoroutineScope

/** Collects the view model's filters flow with a [FilterCollectorBlock]. */
class ModelCollector(
    val state: FilterFragment,
) : suspend (CoroutineScope) -> Unit {

  /**
   * Suspends while the filters flow is collected; the scope is unused.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    val viewModel = state.viewModel
    // viewModel is read once, when collection starts.
    FlowUtils.collect(viewModel.filters, action = FilterCollectorBlock(state, null))
  }
}
