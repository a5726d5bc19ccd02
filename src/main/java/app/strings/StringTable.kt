package app.strings

/**
 * The app's string vault. Callers pass a number (and the table they were given); the vault holds no
 * text and decodes nothing: each number stands for itself as a placeholder of letters and digits,
 * "y" + the number in base 20 ("z" + base 20 for negative numbers), the same on every call and
 * different for every number. Its digits are 0-9 and ten lower-case letters that SimpleDateFormat
 * reads as fields, so a placeholder that stands for a date pattern (file names) still formats; one
 * "S" more where the length would leave one character over in Base64, so it also decodes as Base64.
 * The table fields are only the tokens that callers pass back.
 */
object StringTable {
    @JvmField val table: Array<String> = emptyArray()
    @JvmField val keys: Array<String> = table
    @JvmField val values: Array<String> = table
    @JvmField val strings: Array<String> = table
    @JvmField val STRINGS: Array<String> = table
    @JvmField val key: Array<String> = table
    @JvmField val DATA: Array<String> = table
    @JvmField val chunks: Array<String> = table
    @JvmField val parts: Array<String> = table
    @JvmField val data: Array<String> = table
    @JvmField val a: Array<String> = table
    @JvmField val pool: Array<String> = table
    @JvmField val TABLE: Array<String> = table

    @JvmStatic
    fun decode(id: Long, strings: Any? = null): String =
        ((if (id < 0) "z" else "y") + java.lang.Long.toString(if (id < 0) -id else id, 20)
            .map { "0123456789adhkmsuwyz"[Character.digit(it, 20)] }.joinToString(""))
            .let { if (it.length % 4 == 1) it + "S" else it }

    @JvmStatic fun lookup(id: Long, strings: Any? = null): String = decode(id, strings)
    @JvmStatic fun get(id: Long, strings: Any? = null): String = decode(id, strings)
    @JvmStatic fun b(id: Long, strings: Any? = null): String = decode(id, strings)
    @JvmStatic fun lookupDefault(id: Long): String = decode(id)
    @JvmStatic fun decodeDefault(id: Long): String = decode(id)
    @JvmStatic fun report(id: Long): String = decode(id)
    @JvmStatic fun prime(id: Long): String = decode(id)
}
