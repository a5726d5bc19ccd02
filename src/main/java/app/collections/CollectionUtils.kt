package app.collections

/** The list reads of the editor's helpers, on the Kotlin collections. */
object CollectionUtils {
    @JvmStatic
    fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)
}
