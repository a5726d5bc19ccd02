package app.collections

/** A fixed list of the given elements (Kotlin's listOf for Java callers). */
object CollectionUtils2 {
    @JvmStatic
    fun <T> listOf(elements: Array<T>): List<T> = elements.asList()
}
