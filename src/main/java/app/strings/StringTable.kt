package app.strings

/**
 * The app's string vault. Callers pass a number (and the table they were given); the vault holds no
 * text and decodes nothing: each number stands for itself as a placeholder of letters and digits,
 * "v" + the number in base 36 ("vn" + base 36 for negative numbers), the same on every call and
 * different for every number. The table fields are only the tokens that callers pass back.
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
        "v" + if (id < 0) "n" + java.lang.Long.toString(-id, 36) else java.lang.Long.toString(id, 36)

    @JvmStatic fun lookup(id: Long, strings: Any? = null): String = decode(id, strings)
    @JvmStatic fun get(id: Long, strings: Any? = null): String = decode(id, strings)
    @JvmStatic fun b(id: Long, strings: Any? = null): String = decode(id, strings)
    @JvmStatic fun lookupDefault(id: Long): String = decode(id)
    @JvmStatic fun decodeDefault(id: Long): String = decode(id)
    @JvmStatic fun report(id: Long): String = decode(id)
    @JvmStatic fun prime(id: Long): String = decode(id)
}
