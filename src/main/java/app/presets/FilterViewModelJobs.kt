package app.presets

import kotlinx.coroutines.CoroutineScope

/** FilterViewModel's start-up jobs: the list of filters (built-in and from the database) and the name check. */
@Suppress("UNCHECKED_CAST")
fun loadFilters(viewModel: FilterViewModel): suspend CoroutineScope.() -> Unit =
    CustomFilterLoader(viewModel, null) as suspend CoroutineScope.() -> Unit

@Suppress("UNCHECKED_CAST")
fun observeFilterSelection(viewModel: FilterViewModel): suspend CoroutineScope.() -> Unit =
    FilterStateCollector(viewModel, null) as suspend CoroutineScope.() -> Unit
