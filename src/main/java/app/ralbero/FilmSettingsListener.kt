package app.ralbero

/**
 * Told by FilmSettings after a preset, a load from preferences or a reset, so a screen re-binds its
 * sliders and curve. The screens register their ActivityTaskRunner (SettingsListener) here.
 */
interface FilmSettingsListener {
    fun bindEditorUi()
}
