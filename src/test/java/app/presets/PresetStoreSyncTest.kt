package app.presets

import android.app.Activity
import android.content.Intent
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.PresetSnapshotMapper
import app.core.DatabaseTask
import app.config.SyncRepository
import app.preset.PresetManager
import app.super16.tasks.AuthCompleteListener
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.android.gms.tasks.Tasks
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.UploadWorker
import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges
import java.util.concurrent.Executors
import android.os.Looper
import com.pelnemex.super16.presets.SelectablePresetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs 31, 32 and 43 against the stand-ins: in-memory Firestore, signed-out sign-in. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PresetStoreSyncTest {

    private val store = FirebaseFirestore.getInstance()

    private fun user(uid: String) = object : FirebaseUser() {
        override fun getUid() = uid
        override fun getEmail() = "$uid@example.com"
    }

    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @Test
    fun signInIsRequestedAndEndsSignedOut() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = AuthViewModel()
        assertNotNull(AuthViewModel.getSignInIntent(activity))
        // The sign-in screen answers without an account: the failure is recorded, nobody signs in.
        viewModel.handleSignInResult(activity, Intent())
        assertNull(viewModel.firebaseAuth.currentUser)
        assertTrue(FirebaseCrashlytics.getInstance().recorded.last() is ApiException)
    }

    @Test
    fun failedSignInEndsTheWaitWithFalse() {
        val viewModel = AuthViewModel()
        val attempt = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthCredential("token", null))
        AuthCompleteListener<AuthResult>(viewModel, 1).onComplete(attempt)
        assertFalse(viewModel.authResult.getCompleted())
        assertEquals(LoadState2.IDLE, viewModel.loadState.value)
    }

    @Test
    fun signedInUserIsStoredLocallyAndInTheStore() {
        FirebaseAuth.getInstance().signInForTest(user("u-sign"))
        val viewModel = AuthViewModel()
        AuthCompleteListener<AuthResult>(viewModel, 1).onComplete(Tasks.forResult(null))
        val ok = runBlocking { withTimeout(10_000) { viewModel.authResult.await() } }
        assertTrue(ok)
        val remote = runBlocking { store.collection("users").document("u-sign").get().await() }
        assertEquals("u-sign@example.com", remote.get("name"))
        val local = runBlocking { viewModel.database.userDao().getUser() }
        assertEquals("u-sign", local!!.user.id)
    }

    @Test
    fun publishedPresetReachesTheStoreUnpublishedAndReadsBack() {
        val preset = PresetManager.parsePreset(null).copy(id = "pub-1", presetTitle = "Night street")
        runBlocking { SyncRepository.publishPreset(preset, "Ann") }
        val document = runBlocking { store.collection("presets").document("pub-1").get().await() }
        assertEquals(false, document.get("published"))
        assertEquals("Night street", document.get("presetName"))
        // The store lists it only once reviewed, and nothing stays queued locally.
        val listed = runBlocking { store.collection("presets").whereEqualTo("published", true).get().await() }
        assertTrue(listed.documents.none { it.id == "pub-1" })
        val queued = runBlocking {
            CoroutinesRoom.execute(SyncRepository.database, false, DatabaseTask(16, SyncRepository.database.publishRequestDao(),
                RoomSQLiteQuery.acquire("SELECT * FROM publish_request", 0)))
        } as List<*>
        assertTrue(queued.isEmpty())
        val external = runBlocking { PresetSnapshotMapper(document)() }!!
        assertEquals(listOf("pub-1", "Ann", "Night street"), listOf(external.id, external.userName, external.data.presetTitle))
    }

    @Test
    fun queuedFilterDownloadIsSyncedIntoTheStore() {
        val database = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        val dao = database.customFilterDao()
        // The worker runs off the main thread, as WorkManager runs it.
        val pending = Executors.newSingleThreadExecutor().submit<List<*>> {
            runBlocking {
                dao.insert(CustomFilterEntity("f-up", false, 0, "Warm", "W1", 5, 2, emptySet(), "me", byteArrayOf(1)))
                val change = CustomFilterEntityChanges("f-up", false, 0, "Warm", "W1", 5, 3, emptySet(), "me", byteArrayOf(1))
                change.changesMask = setOf("downloadsCount")
                dao.saveChanges(change)
                UploadWorker.upload(database)
                dao.getAllCustomFilterChanges()
            }
        }.get()
        val remote = runBlocking { store.collection("filters").document("f-up").get().await() }
        assertEquals(3L, remote.get("downloadsCount"))
        assertTrue(pending.isEmpty())
        assertEquals(3L, runBlocking { dao.getCustomFilterById("f-up") }!!.entity.downloadsCount)
    }

    @Test
    fun scrollPositionsAreKeptPerListAndSortAndFilter() {
        val viewModel = AuthViewModel()
        viewModel.storageMode.value = StorageMode.STORE
        viewModel.saveFloat(1200f)
        viewModel.storageMode.value = StorageMode.LOCAL
        viewModel.saveFloat(300f)
        // The chooser keeps no position.
        viewModel.storageMode.value = StorageMode.CHOOSER
        viewModel.saveFloat(5f)
        assertEquals(mapOf("STORE|LIKES_DESC|ALL" to 1200f, "LOCAL" to 300f), viewModel.saved.toMap())
    }

    @Test
    fun storeDocumentWithoutPresetDataIsSkipped() {
        val reference = store.collection("presets").document("raw-less")
        runBlocking { reference.set(mapOf("presetName" to "Broken", "published" to true)).await() }
        val document = runBlocking { reference.get().await() }
        assertNull(runBlocking { PresetSnapshotMapper(document)() })
    }

    @Test
    fun publishingOverTheRemoteLimitOnlyShowsTheToast() {
        FirebaseAuth.getInstance().signInForTest(user("u-limit"))
        val viewModel = AuthViewModel()
        val preset = PresetManager.parsePreset(null).copy(id = "over-limit", presetTitle = "One too many")
        val publish = PublishedPresetsSync(null, viewModel, listOf(SelectablePresetItem(preset, true)))
        // The stand-in remote config has no publish limit for the app's key: it reads 0.
        @Suppress("UNCHECKED_CAST")
        val job = GlobalScope.launch(Dispatchers.IO, block = publish as suspend CoroutineScope.() -> Unit)
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowToast.shownToastCount())
        val document = runBlocking { store.collection("presets").document("over-limit").get().await() }
        assertFalse(document.exists())
    }
}
