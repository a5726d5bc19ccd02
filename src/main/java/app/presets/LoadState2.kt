package app.presets

/**
 * Whether the presets popup shows its progress: WAIT with an optional message, or IDLE. The
 * message lives on the constant, so the last one set shows on the next WAIT too.
 */
enum class LoadState2 {
    IDLE,
    WAIT;

    var message: String? = null
}

/** The popup's LoadingStateBinder names the load status LoadStatus. */
typealias LoadStatus = LoadState2
