package util

/** Reads the numbers written in a text, such as a GPU name ("Adreno (TM) 640" gives [640]). */
object FontProviderHelper {
    @JvmStatic
    fun parseNumbers(text: String): List<Int> =
        Regex("\\d+").findAll(text).mapNotNull { it.value.toIntOrNull() }.toList()
}
