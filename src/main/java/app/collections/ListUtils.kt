package app.collections

/** The last element of a list, or null when it is empty (a replay cache's current value). */
object ListUtils {
    @JvmStatic
    fun elementOrNull(list: List<*>): Any? = list.lastOrNull()
}
