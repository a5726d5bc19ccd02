/*
 * Reacts to a finished Play services Task in a role chosen by mode. In mode 0 the completion is
 * ignored, so firebaseAuth can be any object, such as the Activity that ReviewFlowCompleteListener
 * passes. In every other mode firebaseAuth must be an AuthViewModel. On success, the signed-in
 * Firebase user becomes a new UserEntity that is stored from the view model's scope, and an
 * analytics event is logged. On failure, the view model's pending authResult completes with false
 * and loadState returns to IDLE.
 */
package app.super16.tasks

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.player.AnalyticsLogger
import app.presets.AuthViewModel
import app.presets.LoadState2
import app.presets.upsertUser
import app.strings.StringTable
import com.pelnemex.super16.data.entities.UserEntity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseUser

class AuthCompleteListener<T>(
    val firebaseAuth: Any,
    val mode: Int
) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        when (mode) {
            // The review flow's result is not used.
            0 -> {
            }

            else -> {
                // This cast throws ClassCastException when a listener with a non-zero mode was
                // built with anything other than an AuthViewModel.
                val viewModel = firebaseAuth as AuthViewModel
                val table = StringTable.table
                if (task.isSuccessful) {
                    val user: FirebaseUser? = viewModel.firebaseAuth.currentUser
                    if (user != null) {
                        val uid = user.uid
                        val name = user.email ?: StringTable.decode(-13658141760045L, table)
                        val createdAt = System.currentTimeMillis()
                        // The row id 0, the three empty sets and false are starting values, and
                        // createdAt is the time the callback runs, in epoch milliseconds.
                        val entity = UserEntity(0L, uid, name, emptySet(), emptySet(), emptySet(), false, createdAt)
                        // The entity is saved (upsertUser) along with true and the view model.
                        viewModel.viewModelScope.launch(block = upsertUser(true, entity, viewModel))
                        val analytics: FirebaseAnalytics = AnalyticsLogger.analytics
                        AnalyticsLogger.logEvent(StringTable.decode(-13713976334893L, table))
                    }
                } else {
                    viewModel.authResult.complete(false)
                    viewModel.loadState.value = LoadState2.IDLE
                }
            }
        }
    }
}
