package app.presets

import android.support.v4.media.session.processorSettings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.strings.StringTable
import app.engine.FilterEngine
import app.engine.TextState
import app.player.EntryTable
import app.filter.AddFilterItem
import app.filter.CameraPreset
import app.filter.NormalModeFilter
import app.filter.SpecialCameraFilter
import app.queue.ProcessorQueue
import app.settings.SettingsTask
import com.pelnemex.super16.presets.Preset
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import N5.C0_2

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

    public var outputHolder: C0_2? = null

    val transition = MutableSharedFlow<CameraTransition>().apply { tryEmit(CameraTransition.JUMP) }

    val filters = MutableStateFlow<List<CameraPreset>>(
        listOf(passthroughFilter, defaultFilter) + h4.i.D0(1, EntryTable.entries)
            .mapIndexed { index, entry -> SpecialCameraFilter(entry, index + 1, false) }
    )

    val loadState = MutableStateFlow(LoadState.IDLE)

    val previewState = MutableStateFlow(TextState.INITIAL)

    val validity = MutableStateFlow(ValidationState.NON_VALID)

    val pendingFilterId = MutableStateFlow(StringTable.decode(-7361719704109L, StringTable.table))

    val pendingPresetId = MutableStateFlow(StringTable.decode(-7366014671405L, StringTable.table))

    init {
        // loadFilters runs on the dispatcher given here, not the scope's default.
        viewModelScope.launch(N5.O.a, block = loadFilters(this@FilterViewModel))
        viewModelScope.launch(block = observeFilterSelection(this@FilterViewModel))
    }

    fun findCurrentFilter(): CameraPreset? = filters.value.find { it.getListId() == getCurrentFilterId() }

    fun indexOfCurrentFilter(): Int = filters.value.indexOfFirst { it.getListId() == getCurrentFilterId()}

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
        dispatchFilter(preset.filterId ?: identifier?.getListId() ?: return)
        // The ID is read back from settings, not taken from the dispatched value.
        lastFilterId = getCurrentFilterId()
        transition.tryEmit(CameraTransition.SMOOTH)
    }

    companion object {
        @JvmStatic
        public fun getCurrentFilterId(): String = processorSettings.getString(KEY_FILTER_ID, DEFAULT_FILTER_ID) ?: DEFAULT_FILTER_ID

        @JvmStatic
        public fun dispatchFilter(filterId: String) {
            ProcessorQueue.post(SettingsTask(filterId, 9))
        }
    }

    public fun applyDefaultFilter() {
        dispatchFilter(StringTable.decode(-7443324082733L, StringTable.table))
        transition.tryEmit(CameraTransition.SMOOTH)
    }
}
