package app.strings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringTableTest {
    @Test
    fun placeholdersAreStableAndDistinct() {
        val ids = listOf(-806363075713581L, -806358780746285L, 806363075713581L, 0L, 35L, 36L, -1L)
        val tokens = ids.map { StringTable.decode(it, StringTable.table) }
        assertEquals(ids.size, tokens.toSet().size)
        ids.forEachIndexed { i, id -> assertEquals(tokens[i], StringTable.lookup(id, StringTable.keys)) }
        tokens.forEach { assertTrue(it, it.matches(Regex("[a-zA-Z0-9]+"))) }
        // A placeholder standing for a date pattern (the screens' file names) still formats.
        tokens.forEach { java.text.SimpleDateFormat(it, java.util.Locale.US).format(java.util.Date(0)) }
        // ...and one standing for Base64 data (the start-up check) still decodes.
        (tokens + StringTable.decode(-204840021006893L)).forEach { android.util.Base64.decode(it, 0) }
        // The other vault names give the same placeholder for the same number.
        assertEquals(tokens[0], strings.StringVault.decode(ids[0], strings.StringVault.table))
        assertEquals(tokens[0], i6.a_2.b(ids[0], i6.a_2.a))
        assertNotEquals(StringTable.decode(1L), StringTable.decode(-1L))
    }
}
