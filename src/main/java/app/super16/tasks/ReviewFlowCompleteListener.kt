package app.super16.tasks

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.crashlytics.ReviewFailureListener

class ReviewFlowCompleteListener(
    reviewManager: ReviewManager,
    val host: Activity
) : OnCompleteListener<ReviewInfo> {
    val reviewManager: ReviewManager = reviewManager

    override fun onComplete(task: Task<ReviewInfo>) {
        // A failed ReviewInfo request launches nothing. The flow's completion goes to
        // AuthCompleteListener in mode 0, which ignores it, and failures go to ReviewFailureListener(2).
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(host, task.result)
                .addOnCompleteListener(AuthCompleteListener<Void>(host, 0))
                .addOnFailureListener(ReviewFailureListener(2))
        }
    }
}
