package app.camera

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.TextPairBinding
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 10: the fps option rows and their equality rule; job 9: the lens rows' matcher. */
@RunWith(RobolectricTestRunner::class)
class FpsOptionRowTest {
    @Test
    fun ratesCompareByIntValueAndRowsInflate() {
        assertTrue(ViewHolderFactory.intEquality(30, 30L) as Boolean)
        assertTrue(ViewHolderFactory.intEquality(30, 30.9f) as Boolean)
        assertFalse(ViewHolderFactory.intEquality(24, 30) as Boolean)
        val context = RuntimeEnvironment.getApplication()
        val row = ViewHolderFactory(1)(LayoutInflater.from(context), FrameLayout(context))
        assertTrue(row is TextPairBinding)
        assertFalse(LensTypeMatcher(null, null, 0))
    }
}
