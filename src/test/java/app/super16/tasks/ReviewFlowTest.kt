/*
 * Checks that ReviewFlowCompleteListener launches the review flow only when the request task
 * succeeded. FakeReviewManager supplies a usable ReviewInfo. The wrapping manager forwards every
 * call to it but counts launchReviewFlow calls, so the test can see whether a launch happened.
 */
package app.super16.tasks

import android.app.Activity
import app.OpenScreens
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A ready review request opens the review sheet; a failed one launches nothing. */
@RunWith(RobolectricTestRunner::class)
class ReviewFlowTest {
    @get:Rule val screens = OpenScreens()

    @Test
    fun onlyAReadyRequestLaunchesTheSheet() {
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        val fake = FakeReviewManager(activity)
        var launched = 0
        // Kotlin's by-delegation forwards all other ReviewManager methods to the fake; only the
        // launch is overridden so it can be counted.
        val manager = object : ReviewManager by fake {
            override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                launched++
                return fake.launchReviewFlow(activity, reviewInfo)
            }
        }
        ReviewFlowCompleteListener(manager, activity).onComplete(fake.requestReviewFlow())
        assertEquals(1, launched)
        // A task that failed with IllegalStateException must leave the count at 1, meaning no
        // second launch.
        ReviewFlowCompleteListener(manager, activity).onComplete(Tasks.forException(IllegalStateException("no review")))
        assertEquals(1, launched)
    }
}
