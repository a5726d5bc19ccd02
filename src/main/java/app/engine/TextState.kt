package app.engine

import app.model.ImportedFilter

/**
 * The colour space chosen in the import form: the form shows its text, the colour-space menu lists
 * it, and any value but NONE loads its extension file (extensions/<name>) for the LUT reader.
 */
enum class TextState {
    INITIAL, NONE;

    val text: String
        get() = name

    val label: String
        get() = text
}

/** The filter read for the form (the view model keeps it while the form is open). */
typealias FilterEngine = ImportedFilter
