package app.super16.tasks

/**
 * The effect whose help popup (CameraPopup) opens: the ordinal picks its title and pages (4, 1, 2, 3
 * and 8 pages). The order is inferred from the page counts.
 */
enum class CameraEffect {
    HALATION, FILM_GRAIN, GATE_WEAVE, LIGHT_LEAK, CUSTOM_FILTERS
}

typealias PopupMode = CameraEffect
typealias EffectType = CameraEffect
