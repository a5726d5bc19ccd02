package app.player

/**
 * Whether the selected look may be used. Both screens switch on the ordinal: SILENT_BLOCK (not yet
 * known, shown without a message), WAIT (purchase pending), BLOCKED, UNBLOCKED, LOCKED.
 */
enum class BlockState {
    SILENT_BLOCK,
    WAIT,
    BLOCKED,
    UNBLOCKED,
    LOCKED
}
