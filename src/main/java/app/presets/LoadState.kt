package app.presets

import app.model.ImportedFilter

/**
 * Where the filter import form is: idle, waiting for the picked file, the form for a read file
 * (its filter is attached to the constant before it is posted), or saving.
 */
enum class LoadState {
    IDLE, WAIT_PROCESS, WAIT_PREPARE, FILTER_CREATE_FORM;

    var filter: ImportedFilter? = null
}

/** Result of the name check; NON_VALID carries the message to show. */
enum class ValidationState {
    VALID, NON_VALID;

    @JvmField
    var message: String? = null
}

/** How the strip moves to the selected filter. */
enum class CameraTransition {
    JUMP, SMOOTH
}
