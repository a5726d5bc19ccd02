package app.presets

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.strings.StringTable
import app.super16.tasks.AuthCompleteListener
import com.pelnemex.super16.Super16App
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.data.entities.UserEntity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.auth.api.signin.internal.zbm
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiExceptionMapper
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import N5.F_2
import N5.s_2

/**
 * Holds the storage mode, sort and filter state and the request flows for sign-in, sync and
 * export. It also mirrors the current Firebase user into the database.
 */
class AuthViewModel : ViewModel() {

    val db = AppDatabase.getDatabase(Super16App.getAppContext())

    val events = MutableSharedFlow<Any>()

    val storageMode = MutableStateFlow(StorageMode.LOCAL)
    val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    @Volatile
    var coroutineScope: s_2 = F_2.a()

    val signInRequests = MutableSharedFlow<Unit>()

    val syncRequests = MutableSharedFlow<Unit>()
    val exportRequests = MutableSharedFlow<Unit>()

    @Volatile
    var status             = MutableStateFlow(SortFrameJob.WAIT)
    val sortState          = MutableStateFlow(SortState.LIKES_DESC)
    val filterState        = MutableStateFlow(FilterState.ALL)
    val busy = MutableStateFlow(false)

    val loading = MutableStateFlow(false)

    @Volatile
    public var initialized: Boolean = false
    @Volatile
    public var syncing: Boolean = false
    @Volatile
    public var exporting: Boolean = false
    @Volatile
    public var signingIn: Boolean = false
    /**
     * Values are keyed by getStorageKey(). A repeated key replaces the earlier value but keeps its
     * original insertion position.
     */
    val savedValues = LinkedHashMap<String, Float>()

    fun setStorageMode(mode: StorageMode) {
        viewModelScope.launch(block = changeStorageMode(this@AuthViewModel, mode))
    }

    init {
        // These collectors run until viewModelScope is cancelled.
        viewModelScope.launch(block=observeAuthState(this@AuthViewModel))
        viewModelScope.launch(block = observeSyncRequests(this@AuthViewModel))

        firebaseAuth.currentUser?.let { user ->
            val email = user.Y0()
            // A signed-in user whose e-mail matches is signed out instead of being stored
            if (email != null && L5.q_2.W(email, StringTable.decode(-11669571901997L, StringTable.table))) {
                firebaseAuth.g()
            } else {
                // A new UserEntity uses id 0, empty lists, allLikes false and the current time.
                val inst = user.c1()
                val mail = user.Y0() ?: StringTable.decode(-11764061182509L, StringTable.table)
                val connection = UserEntity(0L, inst, mail, emptyList(), emptyList(), emptyList(), allLikes = false, System.currentTimeMillis())
                viewModelScope.launch(block = upsertUser(false, connection, this@AuthViewModel))
            }
        }

        viewModelScope.launch(block = observeExports(this@AuthViewModel))
    }

    fun getStorageKey(): String? {
        val mode = storageMode.value
        val sort = sortState.value.name
        val filter = filterState.value
        return when (mode) {
            // The local modes are keyed by mode name alone, so sort and filter changes share one
            // slot.
            StorageMode.LOCAL, StorageMode.LOCAL_ONLY -> mode.name
            // With the default states this gives "STORE|LIKES_DESC|ALL".
            StorageMode.STORE -> "${mode.name}|$sort|$filter"
            else -> null
        }
    }

    fun saveValue(value: Float) {
        val key = getStorageKey()
        // Modes without a key drop the value silently.
        if (key != null) {
            savedValues.put(key, value)
        }
    }

    companion object {
        @JvmStatic
        fun getSignInIntent(activity: Activity): Intent {
            // Request an ID token for the server client and the e-mail scope
            val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.E)
            val serverClientId = StringTable.decode(-12751903660589L, StringTable.table)
            builder.d = true
            Preconditions.d(serverClientId)
            val previousClientId = builder.e
            // Throws if this builder already carries a different server client id.
            Preconditions.a("two different server client ids provided", previousClientId == null || previousClientId == serverClientId)
            builder.e = serverClientId
            builder.a.add(GoogleSignInOptions.F)
            val signInOptions = builder.a()

            val client = GoogleSignInClient(activity, Auth.a, signInOptions, ApiExceptionMapper())

            // Pick the sign-in intent that fits the available implementation
            val applicationContext: Context = client.applicationContext
            val implementation = client.c()
            val implementationIndex = implementation - 1
            if (implementation == 0) {
                throw NullPointerException()
            }
            val intent: Intent
            // Maps implementation 3 to the fallback action, 4 to the plain intent, and 1 or 2 to
            // the NO_IMPL action.
            if (implementationIndex != 2) {
                if (implementationIndex != 3) {
                    val apiOptions = client.apiOptions
                    zbm.a.a("getNoImplementationSignInIntent()")
                    intent = zbm.a(applicationContext, apiOptions)
                    intent.action = "com.google.android.gms.auth.NO_IMPL"
                } else {
                    intent = zbm.a(applicationContext, client.apiOptions)
                }
            } else {
                val apiOptions = client.apiOptions
                zbm.a.a("getFallbackSignInIntent()")
                intent = zbm.a(applicationContext, apiOptions)
                intent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
            }

            return intent
        }
    }

    fun handleSignInResult(activity: Activity, data: Intent) {

        val signInStatus = data.getParcelableExtra<Status>("googleSignInStatus")
        val signInAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
        // An intent without an account yields a failed result, using the supplied status or
        // Status.i when none is present.
        val result = if (signInAccount == null) {
            GoogleSignInResult(null, signInStatus ?: Status.i)
        } else {
            GoogleSignInResult(signInAccount, Status.e)
        }
        val resultStatus = result.a
        val resultAccount = result.b
        // The task succeeds only when the status passes Y0() and an account exists. Otherwise it
        // carries an ApiException built from the status.
        val task: Task<GoogleSignInAccount> = if (resultStatus.Y0() && resultAccount != null) {
            Tasks.forResult(resultAccount)
        } else {
            Tasks.forException(ApiExceptionUtil.a(resultStatus))
        }

        try {
            // Only ApiException is caught here. A null account or ID token throws
            // NullPointerException out of this method.
            val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!
            val idToken = account.c!!
            val credential = GoogleAuthCredential(idToken, null)

            // The listener is tied to the activity, so it is removed when the activity stops.
            firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, AuthCompleteListener(this, 1))
        } catch (e: ApiException) {
            // A failed sign-in is only recorded. No event or state is emitted for it.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
