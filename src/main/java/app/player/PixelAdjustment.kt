package app.player

/** One entry of FilmSettings.levelTable, as the curve code names it. */
typealias PixelAdjustment = IntObservable

/** A float film setting, as the slider tasks name it. */
typealias FloatAdjustment = FloatObservable
