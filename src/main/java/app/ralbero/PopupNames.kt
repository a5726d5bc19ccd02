package app.ralbero

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The presets popup under the names its list jobs use (plan A9a c): the ListFragment of
 * PresetListActions, ScreenActions, ViewClickHandler, ListStateBinder... is PresetsPopupBase.
 */
typealias ListFragment = PresetsPopupBase

/** ScreenActions kind 0: the list's item decoration. */
typealias ListItemAdapter = PresetsDecoration

/*
 * The popup's list collectors (PresetsPopupBase launches each in the list view's scope), joined to
 * the jobs that hold their bodies (plan A9a b).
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
