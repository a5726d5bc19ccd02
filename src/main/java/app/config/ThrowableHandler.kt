package app.config

/**
 * Both kinds discard the Throwable; kind is stored but does not change behaviour.
 */
class ThrowableHandler(val kind: Int) : (Throwable) -> Unit {
    companion object {
        val first = ThrowableHandler(0)
        val second = ThrowableHandler(1)
    }

    // Both kinds ignore the error.
    override fun invoke(o: Throwable) {
    }
}
