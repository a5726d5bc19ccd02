/*
 * Keeps the sign-in and storage state that screens share, as flows and volatile flags. The init
 * block starts collectors for auth state, sync requests and exports. If Firebase already has a
 * user, it either signs that user out or upserts them as a UserEntity. Google sign-in starts with
 * getSignInIntent; the activity result goes to handleSignInResult, which trades the ID token for a
 * Firebase credential. Saved floats are keyed by the current storage mode, sort and filter.
 */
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
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.CompletableDeferred

class AuthViewModel : ViewModel() {

    /**
     * The database comes from the application context, so the ViewModel needs no constructor
     * arguments.
     */
    val db = AppDatabase.getDatabase(Super16App.getAppContext())

    /**
     * With a replay of 1, a collector that subscribes late still receives the most recent event.
     */
    val events = MutableSharedFlow<Any>(replay = 1)

    val storageMode = MutableStateFlow(StorageMode.LOCAL)
    val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * This is the deferred behind authResult. It is volatile so that swapping in a new one is
     * visible across threads.
     */
    @Volatile
    var coroutineScope = CompletableDeferred<Boolean>()

    /**
     * These flows have no replay and no buffer, so a request emitted while nobody is collecting is
     * lost.
     */
    val signInRequests = MutableSharedFlow<Unit>()

    val syncRequests = MutableSharedFlow<Unit>()
    val exportRequests = MutableSharedFlow<Unit>()

    @Volatile
    var status             = MutableStateFlow(LoadState2.WAIT)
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
     * put overwrites any earlier value stored under the same storage key.
     */
    val savedValues = LinkedHashMap<String, Float>()

    // The names the popup and the preset jobs use for the members above.
    val database get() = db
    /**
     * Unlike the aliases around it, this is a separate flow.
     */
    val errors = MutableSharedFlow<String>()
    val authRequests get() = signInRequests
    /** Completed by the sign-in result (true once the user is stored); replaced after a failure. */
    var authResult: CompletableDeferred<Boolean>
        get() = coroutineScope
        set(value) { coroutineScope = value }
    val loadState get() = status
    /**
     * Without the JvmName, this property's getter would clash on the JVM with the getStorageKey()
     * function.
     */
    @get:JvmName("currentStorageKey")
    val storageKey get() = getStorageKey()
    val saved get() = savedValues
    fun saveFloat(value: Float) = saveValue(value)

    fun setStorageMode(mode: StorageMode) {
        // The launched block belongs to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(block = changeStorageMode(this@AuthViewModel, mode))
    }

    init {
        // The observers are launched before the current-user check, so they are already running
        // when the upsert below starts.
        viewModelScope.launch(block=observeAuthState(this@AuthViewModel))
        viewModelScope.launch(block = observeSyncRequests(this@AuthViewModel))

        // This runs only if Firebase already has a signed-in user at construction time.
        firebaseAuth.currentUser?.let { user ->
            val email = user.email
            // A signed-in user whose e-mail matches is signed out instead of being stored
            if (email != null && email.endsWith(StringTable.decode(-11669571901997L, StringTable.table))) {
                firebaseAuth.signOut()
            } else {
                val inst = user.uid
                // A user with no e-mail is stored with a fallback string instead.
                val mail = user.email ?: StringTable.decode(-11764061182509L, StringTable.table)
                // The three sets start empty, and the last field is the current time in
                // milliseconds.
                val connection = UserEntity(0L, inst, mail, emptySet(), emptySet(), emptySet(), false, System.currentTimeMillis())
                viewModelScope.launch(block = upsertUser(false, connection, this@AuthViewModel))
            }
        }

        viewModelScope.launch(block = observeExports(this@AuthViewModel))
    }

    /**
     * For example, STORE with LIKES_DESC and ALL gives "STORE|LIKES_DESC|ALL", while LOCAL gives
     * "LOCAL". The filter part uses the enum's toString(), and every other mode gives null.
     */
    fun getStorageKey(): String? {
        val mode = storageMode.value
        val sort = sortState.value.name
        val filter = filterState.value
        return when (mode) {
            StorageMode.LOCAL, StorageMode.LOCAL_ONLY -> mode.name
            StorageMode.STORE -> "${mode.name}|$sort|$filter"
            else -> null
        }
    }

    fun saveValue(value: Float) {
        val key = getStorageKey()
        // When the key is null, the value is dropped, so only LOCAL, LOCAL_ONLY and STORE keep
        // values.
        if (key != null) {
            savedValues.put(key, value)
        }
    }

    companion object {
        @JvmStatic
        fun getSignInIntent(activity: Activity): Intent {
            // Request an ID token for the server client and the e-mail scope
            val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(StringTable.decode(-12751903660589L, StringTable.table)).requestEmail().build()
            // The client picks the sign-in intent that fits the available implementation
            val intent = GoogleSignIn.getClient(activity, signInOptions).signInIntent
            return intent
        }
    }

    fun handleSignInResult(activity: Activity, data: Intent) {

        // An intent without an account yields a failed task carrying an ApiException built from
        // its status.
        val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)

        try {
            // A failed task makes getResult rethrow its ApiException, which the catch below
            // handles.
            val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!
            val idToken = account.idToken!!
            val credential = GoogleAuthCredential(idToken, null)

            firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, AuthCompleteListener(this, 1))
        } catch (e: ApiException) {
            // Only ApiException is caught here. The failure is recorded and nothing is emitted,
            // and authResult is not completed.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
