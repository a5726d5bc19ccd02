package app.widget.internal

/**
 * Hears how far a spring-back bar is held from its centre: -1 (full left) .. 1 (full right), and
 * 0 once it is back at the centre.
 */
interface DifferentialListener {
    fun onDifferential(offset: Float)
}
