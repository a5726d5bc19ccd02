package app.presets

import com.pelnemex.super16.presets.Preset
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The presets popup's save of a preset (PresetListActions kinds 3 and 6) is PresetSaveJob: force is
 * its forced save (access and sign-in checks first), and the callback gets whether it was saved.
 */
@Suppress("UNUSED_PARAMETER")
fun PresetOverwriteLauncher(
    continuation: Continuation<*>?,
    force: Boolean,
    viewModel: PresetRepository,
    preset: Preset,
    callback: ((Any?) -> Any?)?
): suspend CoroutineScope.() -> Unit = { PresetSaveJob(force, viewModel, preset) { callback?.invoke(it) }(this) }
