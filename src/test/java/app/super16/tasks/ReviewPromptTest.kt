/*
 * Drives AppUtils.showReviewPromptIfDue through its timing rules. It writes the last review time,
 * the attempt count and the reviewed flag straight into stored values, with the two remote
 * intervals set to one day and five days. No time elapsed is not due; two days is due and bumps
 * both the count and the timestamp. After one attempt two days is too soon but six days is due,
 * and a reviewed user is not prompted.
 */
package app.super16.tasks

import android.app.Activity
import android.support.v4.media.session.b_2
import app.OpenScreens
import app.config.RemoteConfigFetcher
import app.runWithLooper
import app.strings.StringTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The review prompt after a save is due by the remote intervals and stops once reviewed. */
@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {
    @get:Rule val screens = OpenScreens()

    private val day = 86400000L

    @Test
    fun dueAfterTheFirstIntervalThenTheRepeatOneAndNeverOnceReviewed() {
        // The defaults are set only after RemoteConfigFetcher.mutex has been awaited on a looper.
        runWithLooper { RemoteConfigFetcher.mutex.await() }
        // The two StringTable keys receive one day and five days; the later checks rely on this
        // first interval and this repeat interval.
        RemoteConfigFetcher.remoteConfig.setDefaultsAsync(mapOf(
            StringTable.decode(-860488253577773L) to day,
            StringTable.decode(-860621397563949L) to 5 * day))
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        val now = System.currentTimeMillis()
        b_2.default.edit().putLong("KEY_LAST_REVIEW_TIME", now).putInt("KEY_ATTEMPT_COUNT", 0).commit()
        assertFalse(AppUtils.showReviewPromptIfDue(activity, false))

        b_2.default.edit().putLong("KEY_LAST_REVIEW_TIME", now - 2 * day).commit()
        // Two days back exceeds the one-day interval that applies while the attempt count is 0.
        assertTrue(AppUtils.showReviewPromptIfDue(activity, false))
        assertEquals(1, b_2.default.getInt("KEY_ATTEMPT_COUNT", 0))
        // A shown prompt stamps the last review time anew, at or after now.
        assertTrue(b_2.default.getLong("KEY_LAST_REVIEW_TIME", 0L) >= now)

        // After an attempt the five-day interval holds.
        b_2.default.edit().putLong("KEY_LAST_REVIEW_TIME", now - 2 * day).commit()
        // With one attempt made, the same two-day gap now falls short of the five-day interval.
        assertFalse(AppUtils.showReviewPromptIfDue(activity, false))
        b_2.default.edit().putLong("KEY_LAST_REVIEW_TIME", now - 6 * day).commit()
        assertTrue(AppUtils.showReviewPromptIfDue(activity, false))
        assertEquals(2, b_2.default.getInt("KEY_ATTEMPT_COUNT", 0))

        // Even with time 0, the longest possible gap, KEY_HAS_USER_REVIEW set to true keeps the
        // prompt from showing.
        b_2.default.edit().putLong("KEY_LAST_REVIEW_TIME", 0L).putBoolean("KEY_HAS_USER_REVIEW", true).commit()
        assertFalse(AppUtils.showReviewPromptIfDue(activity, false))
    }
}
