package app.collections

/** The list reads of the editor's helpers, on the Kotlin collections. */
object CollectionUtils {
    @JvmStatic
    fun firstOrNull(list: List<*>): Any? = list.firstOrNull()

    @JvmStatic
    fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)

    @JvmStatic
    fun asList(array: Array<*>): List<*> = array.asList()
}
