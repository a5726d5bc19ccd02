package app.camera

/**
 * Video stabilisation choices in cycle order; the ordinal is stored under the KEY_STAB pref.
 */
enum class StabilizationMode {
    OFF, DIGITAL, OPTICAL, BOTH
}

typealias GlProcessor = StabilizationMode
