package app.colorspace

/** The import form's colour space (one type, app.engine.TextState). */
typealias TextState = app.engine.TextState
