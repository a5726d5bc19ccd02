package state

/** The capture or record session that is running, or null; a snapshot save waits until it is null. */
object SessionHolder {
    @JvmField
    @Volatile
    var instance: Any? = null
}
