package app.ralbero

/** FilmSettings registers these on its observables; the body is ParameterObserver's. */
typealias EditorEventListener = ParameterObserver
