package app.presets

import android.support.v4.media.session.processorSettings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.strings.StringTable
import app.engine.FilterEngine
import app.engine.TextState
import app.model.ImportedFilter
import app.player.EntryTable
import app.filter.AddFilterItem
import app.filter.CameraPreset
import app.filter.NormalModeItem as NormalModeFilter
import app.filter.NumberedSource as SpecialCameraFilter
import app.queue.ProcessorQueue
import app.settings.SettingsTask
import com.pelnemex.super16.presets.Preset
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

const val KEY_FILTER_ID           = "KEY_FILTER_ID"
/**
 * This ID is used whenever the setting is absent or stored as null.
 */
const val DEFAULT_FILTER_ID       = "50D_legacy_position_2"

class FilterViewModel : ViewModel() {

    public var lastFilterId: String? = null

    val defaultFilter = NormalModeFilter()

    val passthroughFilter = AddFilterItem()

    public var imageProcessor: FilterEngine? = null

    public var outputHolder: Job? = null

    // It keeps the newest transition, so the strip's list (combined with it) shows from the start.
    val transition = MutableSharedFlow<CameraTransition>(1, 0, BufferOverflow.DROP_OLDEST).apply { tryEmit(CameraTransition.JUMP) }

    val filters = MutableStateFlow<List<CameraPreset>>(
        listOf(passthroughFilter, defaultFilter) + EntryTable.entries.drop(1)
            .mapIndexed { index, entry -> SpecialCameraFilter(entry, index + 1, false) }
    )

    val loadState = MutableStateFlow(LoadState.IDLE)

    val previewState = MutableStateFlow(TextState.INITIAL)

    // A shared flow: every check's answer reaches the form, also a NON_VALID after a NON_VALID with another message.
    val validity = MutableSharedFlow<ValidationState>(1, 0, BufferOverflow.DROP_OLDEST).apply { tryEmit(ValidationState.NON_VALID) }

    val pendingFilterId = MutableStateFlow(StringTable.decode(-7361719704109L, StringTable.table))

    val pendingPresetId = MutableStateFlow(StringTable.decode(-7366014671405L, StringTable.table))

    init {
        // loadFilters runs on the dispatcher given here, not the scope's default.
        viewModelScope.launch(Dispatchers.Default, block = loadFilters(this@FilterViewModel))
        viewModelScope.launch(block = observeFilterSelection(this@FilterViewModel))
    }

    fun findCurrentFilter(): CameraPreset? = filters.value.find { it.listId == getCurrentFilterId() }

    fun indexOfCurrentFilter(): Int = filters.value.indexOfFirst { it.listId == getCurrentFilterId()}

    fun applyPreset(preset: Preset) {
        val targetSpecialIndex = preset.currentFilterPosition
        // Position 0 selects the NormalModeFilter, and any other position selects the special
        // filter with that number.
        var identifier = filters.value.firstOrNull {
            (it is SpecialCameraFilter && it.position == targetSpecialIndex) ||
                    (it is NormalModeFilter && targetSpecialIndex == 0)
        }
        // An explicit preset filterId wins. If neither it nor a matching filter exists, nothing is
        // dispatched or emitted.
        dispatchFilter(preset.filterId ?: identifier?.listId ?: return)
        // The ID is read back from settings, not taken from the dispatched value.
        lastFilterId = getCurrentFilterId()
        transition.tryEmit(CameraTransition.SMOOTH)
    }

    companion object {
        @JvmStatic
        public fun getCurrentFilterId(): String = processorSettings.getString(KEY_FILTER_ID, DEFAULT_FILTER_ID) ?: DEFAULT_FILTER_ID

        /** The id the strip must hold (the saved selection). */
        val defaultFilter: String get() = getCurrentFilterId()

        @JvmStatic
        public fun dispatchFilter(filterId: String) {
            ProcessorQueue.post(SettingsTask(filterId, 9))
        }
    }

    /** The strip's list and the selected item, under the names the screens and the form use. */
    val items get() = filters
    val filterItems get() = filters
    val selectedPreset: CameraPreset? get() = findCurrentFilter()
    fun activeFilter(): CameraPreset? = findCurrentFilter()

    /** The form's colour space: the same flow as previewState. */
    val colorSpaceState get() = previewState

    /** The file read for the form (set by the import, cleared on cancel), and the running save. */
    var currentFilter: ImportedFilter?
        get() = imageProcessor
        set(value) { imageProcessor = value }
    var processJob: Job? = null

    /** The selected item under the names the screens use: export and analytics, the preset builder, the lock check. */
    val selectedFilter: CameraPreset? get() = findCurrentFilter()
    fun getPreset(): CameraPreset? = findCurrentFilter()
    fun currentSettings(): CameraPreset? = findCurrentFilter()
    fun currentState(): CameraPreset? = findCurrentFilter()

    /** The lock check needs an item: while the saved id is not in the list, normal mode (nothing locked). */
    fun purchaseState(): CameraPreset = findCurrentFilter() ?: defaultFilter

    /** The lock bar's reset: back to the default filter. */
    fun reset() = applyDefaultFilter()

    public fun applyDefaultFilter() {
        dispatchFilter(StringTable.decode(-7443324082733L, StringTable.table))
        transition.tryEmit(CameraTransition.SMOOTH)
    }
}
