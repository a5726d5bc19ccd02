package app.ralbero

import app.presets.ListState
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The presets popup under the names its list jobs use: the ListFragment of
 * PresetListActions, ScreenActions, ViewClickHandler, ListStateBinder... is PresetsPopupBase.
 */
typealias ListFragment = PresetsPopupBase

/** ScreenActions kind 0: the list's item decoration. */
typealias ListItemAdapter = PresetsDecoration

/*
 * The popup's list collectors (PresetsPopupBase launches each in the list view's scope), joined to
 * the jobs that hold their bodies.
 */
fun PresetsCollector(popup: PresetsPopupBase, lastKey: Ref.ObjectRef<Any?>, cont: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { collectPresetFlow(popup, lastKey) }

fun LoadingCollector(popup: PresetsPopupBase, cont: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { popup.viewModel.status.collect { LoadingStateBinder(popup)(it) } }

fun StorageModeCollector(popup: PresetsPopupBase, cont: Continuation<*>?) =
    SortObserverJob(popup, null) as suspend CoroutineScope.() -> Unit

fun SelectionCollector(popup: PresetsPopupBase, cont: Continuation<*>?) =
    ObservePresetJob(popup, null) as suspend CoroutineScope.() -> Unit

fun CardsCollector(popup: PresetsPopupBase, cont: Continuation<*>?) =
    BlurRefreshJob(popup, null) as suspend CoroutineScope.() -> Unit

fun LayoutCollector(popup: PresetsPopupBase, cont: Continuation<*>?) =
    LabelSettleJob(popup, null) as suspend CoroutineScope.() -> Unit

/** The sync and export requests of the popup's buttons: the view model's handlers (AuthViewModelJobs). */
fun SyncCollector(popup: PresetsPopupBase, cont: Continuation<*>?) = app.presets.observeSyncRequests(popup.viewModel)

fun ExportCollector(popup: PresetsPopupBase, cont: Continuation<*>?) = app.presets.observeExports(popup.viewModel)

/** The popup's Java coroutine bodies (SuspendLambda frames) launched like a Kotlin suspend block. */
@Suppress("UNCHECKED_CAST")
fun CoroutineScope.launch(context: CoroutineContext = EmptyCoroutineContext, block: Continuation<*>): Job =
    launch(context, block = block as suspend CoroutineScope.() -> Unit)

/** The list's scroll offset as the view model saves it. */
fun app.presets.AuthViewModel.saveFloat(offset: Int) = saveFloat(offset.toFloat())

/** ListStateBinder's activity: the popup's. */
val PresetsPopupBase.hostActivity get() = context

/** The sort and filter labels' clicks (ListStateBinder, kinds 4 and 5). */
typealias ClickListener = ViewClickHandler

/** SortObserverJob's collector of the storage mode: the header views follow it (ListStateBinder). */
@Suppress("UNUSED_PARAMETER")
class SortFrameJob(private val popup: PresetsPopupBase, continuation: Continuation<*>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(mode: Any?) = ListStateBinder(popup)(mode as ListState)
}

/** LabelSettleJob's collector of the sign-in requests: the popup opens the sign-in. */
@Suppress("UNUSED_PARAMETER")
class PreviewFrameJob(private val popup: PresetsPopupBase, continuation: Continuation<*>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(request: Any?) = popup.onPanelOpened()
}
