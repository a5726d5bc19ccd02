package app.camera

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The frame-rate rows' equality rule (a rate matches by its whole number) and the lens rows' matcher. */
@RunWith(RobolectricTestRunner::class)
class FpsOptionRowTest {
    @Test
    fun ratesCompareByIntValue() {
        assertTrue(ViewHolderFactory.intEquality(30, 30L) as Boolean)
        assertTrue(ViewHolderFactory.intEquality(30, 30.9f) as Boolean)
        assertFalse(ViewHolderFactory.intEquality(24, 30) as Boolean)
        assertFalse(LensTypeMatcher(null, null, 0))
    }
}
