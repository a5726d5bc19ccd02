package app.text

/** The import form's colour space (one type, app.engine.TextState). */
typealias TextState = app.engine.TextState
