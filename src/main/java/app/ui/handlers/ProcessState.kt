package app.ui.handlers

/**
 * State of an export run as its scale flow reports it: 0 progress (with the fraction done), 1 done,
 * 2 failed. The listeners switch on the ordinal.
 */
enum class ProcessState {
    PROGRESS,
    DONE,
    FAILED
}
