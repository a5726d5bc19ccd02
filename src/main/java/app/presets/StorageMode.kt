package app.presets

/**
 * Which list the presets popup shows: the local lists (0, 1), the store (2), the user's presets to
 * choose for publishing (3), and the screen after a publish (4).
 */
enum class StorageMode {
    LOCAL,
    LOCAL_ONLY,
    STORE,
    CHOOSER,
    PUBLISH_SUCCESS
}

typealias ListState = StorageMode
