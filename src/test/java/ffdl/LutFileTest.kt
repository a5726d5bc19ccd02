package ffdl

import android.graphics.Bitmap
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The LUT reader the filter import uses (dsd.loadLut): .cube, .3dl and bad files, into the 4096x64 strip. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LutFileTest {
    private fun read(name: String, text: String): Bitmap? {
        val file = File.createTempFile("lut", name)
        file.writeText(text)
        val strip = Bitmap.createBitmap(4096, 64, Bitmap.Config.ARGB_8888)
        return if (dsd.loadLut(RuntimeEnvironment.getApplication(), file.path, null, null, strip)) strip else null
    }

    // Strip cell of input (red, green, blue) in 0..63: x = blue * 64 + red, y = green.
    private fun Bitmap.at(red: Int, green: Int, blue: Int) = getPixel(blue * 64 + red, green)

    @Test
    fun cubeTableFillsTheStripWithRedRunningFastest() {
        // A 2-point cube that swaps red and blue; red runs fastest in the file.
        val cube = "TITLE \"swap\"\nLUT_3D_SIZE 2\n" +
            "0 0 0\n0 0 1\n0 1 0\n0 1 1\n1 0 0\n1 0 1\n1 1 0\n1 1 1\n"
        val strip = read(".cube", cube)!!
        assertEquals(Color.BLUE, strip.at(63, 0, 0))
        assertEquals(Color.RED, strip.at(0, 0, 63))
        assertEquals(Color.GREEN, strip.at(0, 63, 0))
        // Between grid points the table is interpolated: mid grey stays grey.
        val mid = strip.at(32, 32, 32)
        assertEquals(Color.red(mid), Color.blue(mid))
    }

    @Test
    fun threeDlTableHasBlueRunningFastestAndTenBitValues() {
        // Identity in 10 bits after the line of input steps; blue runs fastest in the file.
        val lines = StringBuilder("0 1023\n")
        for (r in listOf(0, 1023)) for (g in listOf(0, 1023)) for (b in listOf(0, 1023)) lines.append("$r $g $b\n")
        val strip = read(".3dl", lines.toString())!!
        assertEquals(Color.BLUE, strip.at(0, 0, 63))
        assertEquals(Color.RED, strip.at(63, 0, 0))
        assertEquals(Color.WHITE, strip.at(63, 63, 63))
        assertEquals(Color.BLACK, strip.at(0, 0, 0))
    }

    @Test
    fun filesThatAreNoTableAreRefused() {
        assertTrue(read(".txt", "hello") == null)
        // A cube whose entries do not fill its size.
        assertTrue(read(".cube", "LUT_3D_SIZE 2\n0 0 0\n1 1 1\n") == null)
        // A 1D cube is not a 3D table.
        assertTrue(read(".cube", "LUT_1D_SIZE 2\n0 0 0\n1 1 1\n") == null)
        assertFalse(dsd.loadLut(RuntimeEnvironment.getApplication(), "/no/such/file.cube", null, null,
            Bitmap.createBitmap(4096, 64, Bitmap.Config.ARGB_8888)))
    }
}
