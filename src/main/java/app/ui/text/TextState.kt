package app.ui.text

/** The import form's colour space (one type, app.engine.TextState). */
typealias TextState = app.engine.TextState
