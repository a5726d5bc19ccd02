package app.collect

/** Swallows the error. */
object IgnoreErrorHandler : (Throwable) -> Unit {
    /**
     * Errors are dropped: they are not logged, rethrown or counted.
     */
    override fun invoke(throwable: Throwable) {
    }
}
